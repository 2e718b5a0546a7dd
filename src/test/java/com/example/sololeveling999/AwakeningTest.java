/*
 * Tests for the awakening flow, run against a simulated server. They cover the System Quest item
 * granted at the awakening level, portals opened by looking at a block, the class menu inside the
 * portal opening, portal expiry and cooldown, and the Job Change Arena with its waves, spawners
 * and failure paths. They also check that class reward commands only serve players of the matching
 * class. Each test first seeds saved player data with saved(...), then starts the plugin with
 * start(...) config pairs, then drives players through the server object.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.FlatWorld;
import standin.StandinEntity;
import standin.StandinPlayer;

class AwakeningTest extends ServerTest {

    @Test
    void questItemOpensAPortalWhoseOpeningOffersClassesUntilItExpires() throws Exception {
        // Alex is saved at level 2, which equals the configured awakening level, so he joins
        // holding the quest item in slot 0, while Bob joins at level 1 without it.
        saved("Alex", "level", 2);
        start("awakening.level", 2, "awakening.portal_lifetime_seconds", 5, "class_requirements.warrior.strength", 5);
        StandinPlayer alex = server.join("Alex");
        StandinPlayer bob = server.join("Bob");
        assertTrue(CustomItems.isSystemQuestItem(alex.getInventory().getItem(0), plugin()));
        assertNull(bob.getInventory().getItem(0));
        // A level costs 10 times its number in EXP, so Bob's six zombies at 5 EXP each make 30: 10
        // take him to level 2 and 20 to level 3. Reaching the awakening level on the way hands him
        // exactly one quest item.
        kill(bob, EntityType.ZOMBIE, 6);
        assertEquals(3, attrs(bob).getLevel());
        assertTrue(CustomItems.isSystemQuestItem(bob.getInventory().getItem(0), plugin()));
        assertNull(bob.getInventory().getItem(1));

        // Alex is not looking at any block yet, so the first use only prints a hint and opens no
        // portal.
        server.use(alex);
        assertTrue(said("[Alex] Look at nearby block to spawn portal."));
        // Pitch 45 turns Alex to look down at the ground ahead. The bedrock at z 0 to 4 and y 64
        // to 68 shows where the frame was built.
        server.move(alex, 0.5, 64, 0.5, 0, 45);
        server.use(alex);
        FlatWorld world = server.getWorld();
        assertEquals(Material.BEDROCK, world.getBlockAt(0, 64, 2).getType());
        assertEquals(Material.BEDROCK, world.getBlockAt(0, 66, 0).getType());
        assertEquals(Material.BEDROCK, world.getBlockAt(0, 68, 4).getType());
        // A player may hold only one portal at a time, so a second use is refused.
        server.use(alex);
        assertTrue(said("[Alex] You already have an active portal."));
        // Bob stands two blocks behind Alex and gets his own portal next to Alex's, so each portal
        // belongs to one player.
        server.move(bob, 0.5, 64, -1.5, 0, 45);
        server.use(bob);
        assertEquals(Material.BEDROCK, world.getBlockAt(0, 64, -2).getType());

        // Stepping into the inner opening at y 66 opens the class menu. Warrior needs 5 strength,
        // which Alex lacks, so slot 11 is left empty, while Mage has no requirement configured and
        // shows in slot 15.
        server.move(alex, 0.5, 66, 2.5, 0, 0);
        assertTrue(said("[Alex] opens menu \"Choose Your Class\""));
        assertFalse(output().stream().anyMatch(line -> line.startsWith("  slot 11:")));
        assertTrue(output().stream().anyMatch(line -> line.startsWith("  slot 15: BLAZE_ROD \"Mage\"")));
        // Clicking the empty Warrior slot still checks the requirement and reports that it is not
        // met.
        server.click(alex, 11);
        assertTrue(said("[Alex] You do not meet requirements for that class."));

        // At 20 ticks per second, 100 ticks is the 5 second lifetime. Both portals expire and
        // their blocks turn back to air.
        server.tick(100);
        assertTrue(said("[Alex] Your portal expired."));
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 2).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 66, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, -2).getType());
        // No cooldown is configured, yet after expiry Alex must still wait 60 seconds before
        // opening a new portal.
        server.use(alex);
        assertTrue(said("[Alex] Portal is on cooldown. 60s remaining."));
    }

    @Test
    void arenaRunsFourScaledWavesThenSpawnersAndWinningSetsTheClass() throws Exception {
        // Setting both random subtract bounds to 0 keeps the mob levels exact, so the health and
        // damage checks below are fixed.
        saved("Alex", "level", 4);
        start("awakening.level", 2, "awakening.arena.size", 5,
                "mob_scaling.random_subtract_min", 0, "mob_scaling.random_subtract_max", 0);
        StandinPlayer alex = server.join("Alex");
        openPortal(alex);
        // Slot 15 picks Mage and starts the arena. Alex is moved onto a plank floor at y 80, and
        // his portal is removed.
        server.click(alex, 15);
        assertTrue(said("[Alex] Job Change Arena started."));
        assertTrue(said("[Alex] teleported to world 5.0 81.0 5.0"));
        FlatWorld world = server.getWorld();
        assertEquals(Material.OAK_PLANKS, world.getBlockAt(0, 80, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 2).getType());

        // Each pair lists the zombies and skeletons expected after each 60 tick wave, in order: 10
        // and 0, 10 and 5, 15 and 10, then 10 and 10.
        int[][] waves = {{10, 0}, {10, 5}, {15, 10}, {10, 10}};
        for (int[] wave : waves) {
            server.tick(60);
            assertEquals(wave[0], world.living(EntityType.ZOMBIE, alex.getLocation()).size());
            assertEquals(wave[1], world.living(EntityType.SKELETON, alex.getLocation()).size());
            if (wave == waves[0]) {
                // Level 4 splits into 2 strength and 2 vitality points.
                StandinEntity.Mob zombie = world.living(EntityType.ZOMBIE, alex.getLocation()).get(0);
                // Each vitality point adds 0.5 to the base of 20 health and each strength point
                // adds 0.1 to the base of 2 damage, so two of each give 21 and 2.2.
                assertEquals(21.0, zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(), 1e-9);
                assertEquals(2.2, zombie.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue(), 1e-9);
            }
            // Every mob of the wave is killed before the next tick batch runs.
            kill(alex, EntityType.ZOMBIE, wave[0]);
            kill(alex, EntityType.SKELETON, wave[1]);
        }
        // Once the last wave is cleared, the arena moves on to spawners, and the class is not set
        // until they are all gone.
        server.tick(60);
        assertTrue(said("[Alex] Destroy all spawners to win!"));
        assertEquals(PlayerClass.NONE, attrs(alex).getPlayerClass());
        // Spawners are broken one at a time, up to 9, and the loop stops as soon as the arena
        // ends.
        for (int i = 0; i < 9 && plugin().getArenaManager().isInArena(alex); i++) {
            server.breakBlocks(alex, Material.SPAWNER, 1);
        }
        // Winning grants the class, takes back the quest item, returns Alex to where he stood
        // before entering and removes the arena floor.
        assertTrue(said("[Alex] Class unlocked: MAGE"));
        assertEquals(PlayerClass.MAGE, attrs(alex).getPlayerClass());
        assertFalse(plugin().getAwakeningManager().hasQuestItem(alex));
        assertEquals("world 0.5 64.0 0.5", alex.getLocation().toString());
        assertEquals(Material.AIR, world.getBlockAt(0, 80, 0).getType());
    }

    @Test
    void deathQuitAndCancelFailTheArenaAndOthersCannotChangeIt() throws Exception {
        saved("Alex", "level", 4);
        saved("Bob", "level", 40, "class", "MAGE", "intelligence", 1);
        saved("Cara", "level", 4);
        // A cooldown of 0 lets Alex open a new portal right after each failure below.
        start("awakening.level", 2, "awakening.arena.size", 5, "awakening.portal_cooldown_seconds", 0);
        StandinPlayer alex = server.join("Alex");
        StandinPlayer bob = server.join("Bob");
        FlatWorld world = server.getWorld();
        ArenaManager arenas = plugin().getArenaManager();
        openPortal(alex);
        server.click(alex, 13);

        // Bob stands inside Alex's arena and is refused both breaking and placing blocks there.
        server.move(bob, -0.5, 81, 5.5, 0, 0);
        server.breakBlocks(bob, Material.OAK_PLANKS, 1);
        assertTrue(said("[Bob] You cannot break blocks in an arena."));
        server.place(bob, Material.STONE, 3, 81, 3);
        assertTrue(said("[Bob] You cannot place blocks in the arena."));
        // Even after Bob places a block, fires a fireball and hits a zombie nearby, the block at
        // (-2, 82, 5) is air and the arena plank at (0, 82, 5) still stands.
        server.place(bob, Material.STONE, -2, 82, 5);
        server.command(bob, "/sololeveling999 class fireball");
        server.use(bob);
        server.hit(bob, EntityType.ZOMBIE);
        assertEquals(Material.AIR, world.getBlockAt(-2, 82, 5).getType());
        assertEquals(Material.OAK_PLANKS, world.getBlockAt(0, 82, 5).getType());
        StandinPlayer cara = server.join("Cara");
        // Cara runs her own arena, yet she still cannot break the blocks of Alex's arena.
        openPortal(cara);
        server.click(cara, 13);
        server.move(cara, -0.5, 81, 5.5, 0, 0);
        server.breakBlocks(cara, Material.OAK_PLANKS, 1);
        assertTrue(said("[Cara] You cannot break blocks in an arena."));

        // Dying inside the arena fails the quest and removes its floor at once. The respawn then
        // puts Alex back at his pre-arena spot.
        server.die(alex, null);
        assertTrue(said("[Alex] You failed the job change quest. Try again."));
        assertFalse(arenas.isInArena(alex));
        assertEquals(Material.AIR, world.getBlockAt(0, 80, 0).getType());
        server.respawn(alex);
        assertEquals("world 0.5 64.0 0.5", alex.getLocation().toString());

        openPortal(alex);
        server.click(alex, 13);
        // Quitting also fails the quest, so Alex rejoins outside any arena.
        server.quit(alex);
        assertTrue(said("[Alex] You left the arena. The quest has failed."));
        alex = server.join("Alex");
        assertFalse(arenas.isInArena(alex));

        // The cancel command only works while in the arena. A real cancel returns Alex to his
        // starting spot and lets him take the quest again.
        server.command(alex, "/quest jobchange cancel");
        assertTrue(said("[Alex] You are not currently in the Job Change quest."));
        openPortal(alex);
        server.click(alex, 13);
        assertTrue(arenas.isInArena(alex));
        server.command(alex, "/quest jobchange cancel");
        assertTrue(said("[Alex] Job Change quest cancelled. You can take it again."));
        assertFalse(arenas.isInArena(alex));
        assertEquals("world 0.5 64.0 0.5", alex.getLocation().toString());
    }

    @Test
    void classRewardsGoOnlyToTheirClass() throws Exception {
        saved("Alex", "class", "WARRIOR");
        saved("Finn", "class", "ARCHER");
        saved("Cara", "class", "MAGE");
        start();
        StandinPlayer alex = server.join("Alex");
        StandinPlayer finn = server.join("Finn");
        StandinPlayer cara = server.join("Cara");
        StandinPlayer bob = server.join("Bob");
        // A Warrior asking for the bow is refused. The sword he may claim comes with Sharpness 3.
        server.command(alex, "/sololeveling999 class bow");
        assertTrue(said("[Alex] Only Archers can claim this reward."));
        server.command(alex, "/sololeveling999 class sword");
        ItemStack sword = alex.getInventory().getItem(0);
        assertEquals(Material.DIAMOND_SWORD, sword.getType());
        assertEquals(3, sword.getItemMeta().getEnchants().get(Enchantment.SHARPNESS));

        // The Archer's bow carries Infinity 1 and comes with arrows in the next slot.
        server.command(finn, "/sololeveling999 class bow");
        assertEquals(1, finn.getInventory().getItem(0).getItemMeta().getEnchants().get(Enchantment.INFINITY));
        assertEquals(Material.ARROW, finn.getInventory().getItem(1).getType());

        server.command(cara, "/sololeveling999 class sword");
        assertTrue(said("[Cara] Only Warriors can claim this reward."));
        server.command(cara, "/sololeveling999 class fireball");
        assertTrue(CustomItems.isFireballItem(cara.getInventory().getItem(0), plugin()));

        // A player with no class gets nothing from any reward command.
        server.command(bob, "/sololeveling999 class fireball");
        assertTrue(said("[Bob] You have not unlocked a class yet."));
        assertNull(bob.getInventory().getItem(0));
    }
}
