/*
 * Tests for enabling and disabling the plugin. Enabling writes config.yml and registers every
 * command and listener. Stopping writes online players' data to attributes.yml, and quitting and
 * restarting keep every saved field. A class's passives are applied on join.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class PluginLifecycleTest extends ServerTest {

    @Test
    void enableWritesConfigRegistersCommandsAndListenersAndDisableSavesOnlinePlayers() throws Exception {
        start();
        assertTrue(new File(dataFolder(), "config.yml").exists());
        // Each command runs from the console with no arguments. None may come back unknown;
        // /resetstats answers with its usage.
        for (String command : new String[]{"sololeveling999", "stats", "maingui", "resetstats", "leaderboard", "statinfo", "quest"}) {
            server.command(server, "/" + command);
        }
        assertFalse(output().stream().anyMatch(line -> line.contains("Unknown command")));
        assertTrue(said("[Console] Usage: /resetstats <player>"));

        StandinPlayer alex = server.join("Alex");
        // A player with no intelligence has 20 mana, and a zombie gives 5 EXP by default.
        kill(alex, EntityType.ZOMBIE, 1);
        assertTrue(said("[Alex ACTION_BAR] Mana: 20 / 20"));
        assertTrue(said("[Alex] + 5 EXP"));

        // Stopping the server saves players who are still online, so the 5 EXP is stored under the
        // player's UUID.
        server.stop();
        YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(dataFolder(), "attributes.yml"));
        assertEquals(5, data.getInt("players." + alex.getUniqueId() + ".exp"));
    }

    @Test
    void joinAppliesStatsWithClassPassivesAndQuitAndRestartKeepTheData() throws Exception {
        saved("Alex", "level", 7, "exp", 3, "stat_points", 2, "agility", 10, "strength", 10, "vitality", 4,
                "attack_speed", 10, "intelligence", 3, "class", "WARRIOR");
        // The warrior strength passive of 0.5 turns 10 strength into 15. The negative agility
        // passive is ignored.
        start("class_passives.warrior.strength", 0.5, "class_passives.warrior.agility", -0.2);
        StandinPlayer alex = server.join("Alex");

        // A negative passive counts as none; strength counts 1.5 times.
        assertEquals(0.15, alex.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue(), 1e-9);
        // Attack damage is 1.0 plus 15 × 0.1 = 2.5. Health is 20 plus 4 × 0.5 = 22. Attack speed
        // is 4.0 plus 10 × 0.05 = 4.5.
        assertEquals(2.5, alex.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue(), 1e-9);
        assertEquals(22.0, alex.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(), 1e-9);
        assertEquals(4.5, alex.getAttribute(Attribute.GENERIC_ATTACK_SPEED).getBaseValue(), 1e-9);

        // The kill adds 5 EXP, making 8. Alex is above the daily quest level, so it also gives a
        // refresh time to compare after the restart.
        kill(alex, EntityType.ZOMBIE, 1);
        PlayerAttributes before = attrs(alex);
        assertTrue(before.getDailyQuestNextRefreshAt() > 0);
        server.quit(alex);
        restart();
        PlayerAttributes after = attrs(server.join("Alex"));

        assertEquals(7, after.getLevel());
        assertEquals(8, after.getExp());
        assertEquals(2, after.getStatPoints());
        assertEquals(10, after.getAgility());
        assertEquals(10, after.getStrength());
        assertEquals(4, after.getVitality());
        assertEquals(10, after.getAttackSpeed());
        assertEquals(3, after.getIntelligence());
        assertEquals(PlayerClass.WARRIOR, after.getPlayerClass());
        assertEquals(before.getDailyQuestNextRefreshAt(), after.getDailyQuestNextRefreshAt());
        assertEquals(before.getDailyKillTarget(), after.getDailyKillTarget());
        assertEquals(before.getDailyKillProgress(), after.getDailyKillProgress());
        assertEquals(before.getDailyMineTarget(), after.getDailyMineTarget());
        assertEquals(before.getDailyMineGoal(), after.getDailyMineGoal());
    }
}
