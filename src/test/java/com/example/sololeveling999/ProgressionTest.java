/*
 * Tests for EXP and level progress. Mob kills give EXP from config, raised by the player's quest
 * bonus, and one kill can bring several level ups. Player kills give PvP EXP, and a death costs a
 * share of EXP. Daily quests unlock at a level and reward once each, and items and tools need a
 * minimum level.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class ProgressionTest extends ServerTest {

    @Test
    void killsGiveConfiguredExpWithQuestBonusAndLevelUpWhileExpSuffices() throws Exception {
        saved("Alex", "mob_exp_bonus_percent", 10.0);
        // Setting the spider entry to null removes its EXP, so the spider kill below gives
        // nothing.
        start("exp.hostile.ZOMBIE", 30, "exp.hostile.SPIDER", null);
        StandinPlayer alex = server.join("Alex");
        // The 10 percent bonus turns 30 into 33 EXP. Level 1 costs 10 and level 2 costs 20, which
        // leaves 3 EXP at level 3 and one stat point for each level gained.
        kill(alex, EntityType.ZOMBIE, 1);
        assertTrue(said("[Alex] + 33 EXP"));
        assertTrue(said("[Alex] You have reached level 2!"));
        assertTrue(said("[Alex] You have reached level 3!"));
        assertEquals(3, attrs(alex).getLevel());
        assertEquals(3, attrs(alex).getExp());
        assertEquals(2, attrs(alex).getStatPoints());

        kill(alex, EntityType.SPIDER, 1);
        assertEquals(3, attrs(alex).getExp());
        assertFalse(output().get(output().size() - 1).startsWith("[Alex] +"));
    }

    @Test
    void playerDeathGivesPvpExpToTheKillerAndTakesExpFromTheDead() throws Exception {
        saved("Bob", "level", 5, "exp", 19);
        start("exp_loss_on_death", 10);
        StandinPlayer alex = server.join("Alex");
        StandinPlayer bob = server.join("Bob");
        // Bob is killed by Alex, so Alex gains PvP EXP. Bob loses 10 percent of 19, which is 1.9,
        // and the loss comes to 1.
        server.die(bob, alex);
        assertTrue(said("[Alex] + 7 PvP EXP from defeating Bob"));
        assertEquals(7, attrs(alex).getExp());
        assertTrue(said("[Bob] You lost 1 EXP due to death."));
        assertEquals(18, attrs(bob).getExp());

        server.respawn(bob);
        // A death with no killer still costs Bob 1 of his 18 EXP, but gives nobody any EXP.
        server.die(bob, null);
        assertEquals(7, attrs(alex).getExp());
        assertEquals(17, attrs(bob).getExp());
    }

    @Test
    void dailyQuestsUnlockAtMinLevelAndRewardOnceEach() throws Exception {
        start("daily_quests.min_level", 2, "daily_quests.kill.mobs", java.util.List.of("ZOMBIE"), "daily_quests.kill.amount", 2,
                "daily_quests.mine.blocks", java.util.List.of("STONE"), "daily_quests.mine.min_amount", 2,
                "daily_quests.mine.max_amount", 2, "daily_quests.reward_exp_bonus_percent", 5.0);
        StandinPlayer alex = server.join("Alex");
        server.command(alex, "/sololeveling999 quests");
        assertTrue(said("  slot 11: BOOK \"Daily Quests\" | Status: Locked | Reach level 2 to unlock."));
        // At level 1 the quests are locked, so mining stone counts for nothing.
        server.breakBlocks(alex, Material.STONE, 1);
        assertEquals(0, attrs(alex).getDailyMineProgress());

        // The second kill reaches level 2, which rolls the quests, and then counts for them.
        kill(alex, EntityType.ZOMBIE, 2);
        assertTrue(said("[Alex] Daily quests refreshed."));
        assertEquals(1, attrs(alex).getDailyKillProgress());
        // Two more kills finish the kill goal. Three stone breaks go past the mine goal of 2, yet
        // each quest completes only once.
        kill(alex, EntityType.ZOMBIE, 2);
        server.breakBlocks(alex, Material.STONE, 3);
        assertEquals(1, count("[Alex] Daily Kill Quest completed."));
        assertEquals(1, count("[Alex] Daily Mine Quest completed."));
        // Each completed quest adds 5 percent, so two give 10.
        assertEquals(10.0, attrs(alex).getMobExpBonusPercent(), 1e-9);

        server.command(alex, "/sololeveling999 quests");
        assertTrue(said("  slot 11: BOOK \"Daily Quests\" | Status: Completed | Click to view objectives."));
        server.command(alex, "/sololeveling999 quests daily");
        assertTrue(said("  slot 11: IRON_SWORD \"Daily Kill Quest\" | Target: Zombie | Progress: 2/2 | Completed"));
        assertTrue(said("  slot 13: IRON_PICKAXE \"Daily Mine Quest\" | Target: Stone | Progress: 2/2 | Completed"));
        assertTrue(said("  slot 15: EXPERIENCE_BOTTLE \"Rewards\" | Reward per quest: +5.0% mob EXP | Current bonus: 10.00%"));
        server.command(alex, "/sololeveling999 quests jobchange");
        assertTrue(said("[Alex] opens menu \"Job Change Quest\""));
    }

    @Test
    void requiredLevelStopsItemAndToolUseBelowIt() throws Exception {
        saved("Alex", "level", 29, "class", "WARRIOR");
        saved("Bob", "level", 30, "class", "WARRIOR");
        start();
        StandinPlayer alex = server.join("Alex");
        StandinPlayer bob = server.join("Bob");
        // Alex at level 29 and Bob at level 30 both try the Warrior sword, by using it and by
        // mining stone with it.
        for (StandinPlayer player : new StandinPlayer[]{alex, bob}) {
            server.command(player, "/sololeveling999 class sword");
            server.use(player);
            server.breakBlocks(player, Material.STONE, 1);
        }
        // Below level 30 both using the sword and breaking the block are cancelled. At level 30
        // both go through.
        assertTrue(said("Alex right clicks with DIAMOND_SWORD {sharpness=3, mending=1} (cancelled)"));
        assertTrue(said("[Alex] You need to be at least level 30 to use this item."));
        assertTrue(said("[Alex] You need to be at least level 30 to use this tool."));
        assertTrue(output().stream().anyMatch(line -> line.startsWith("Alex could not break STONE")));
        assertTrue(said("Bob right clicks with DIAMOND_SWORD {sharpness=3, mending=1}"));
        assertTrue(output().stream().anyMatch(line -> line.startsWith("Bob broke STONE")));
    }
}
