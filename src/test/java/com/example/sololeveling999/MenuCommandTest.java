/*
 * Tests for the menus and admin commands. The stats menu spends points and respects attribute
 * caps, and the main menu shows level progress and leads on to other menus. The tests also cover
 * /resetstats, a top ten /leaderboard from saved data, /statinfo and tab completion for each
 * command.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.attribute.Attribute;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class MenuCommandTest extends ServerTest {

    @Test
    void statsMenuSpendsPointsBelowCapsAndCloses() throws Exception {
        // Alex has 2 points to spend and 1 agility, which already reaches the agility cap of 1 set
        // below.
        saved("Alex", "stat_points", 2, "agility", 1);
        start("attribute_caps.agility", 1);
        StandinPlayer alex = server.join("Alex");
        server.command(alex, "/stats");
        assertTrue(said("  slot 26: GREEN_CONCRETE \"Available Stat Points\" | Points: 2"));

        // Raw slot 30 is the player's own slot 12, below the menu.
        server.click(alex, 30);
        assertEquals(0, attrs(alex).getStrength());
        server.click(alex, 12);
        // Player attack damage starts at 1.0 and each strength point adds 0.1, so 1 strength gives
        // 1.1.
        assertEquals(1, attrs(alex).getStrength());
        assertEquals(1.1, alex.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue(), 1e-9);
        assertTrue(said("  slot 12: BLACK_CONCRETE \"Strength\" | Strength: 1"));

        // Agility is already at its cap, so this click changes nothing and no point is spent.
        server.click(alex, 10);
        assertEquals(1, attrs(alex).getAgility());
        assertEquals(1, attrs(alex).getStatPoints());

        // Vitality takes the last point, so the intelligence click after it has nothing left to
        // spend.
        server.click(alex, 14);
        server.click(alex, 16);
        assertEquals(1, attrs(alex).getVitality());
        assertEquals(0, attrs(alex).getIntelligence());
        assertEquals(0, attrs(alex).getStatPoints());

        // Slot 18 closes the Stats menu.
        server.click(alex, 18);
        assertTrue(said("[Alex] closes menu \"Stats\""));
    }

    @Test
    void mainMenuShowsLevelAndOpensStatsAndQuests() throws Exception {
        saved("Alex", "level", 3, "exp", 7);
        start();
        StandinPlayer alex = server.join("Alex");
        server.command(alex, "/maingui");
        // The EXP needed at level 3 is 30, that is 10 times the level.
        assertTrue(said("  slot 13: BLACK_CONCRETE \"Level\" | Level: 3 | EXP: 7 / 30"));
        // Slot 11 opens the Stats menu. Slot 15, clicked after reopening the main menu, opens the
        // Quests menu.
        server.click(alex, 11);
        assertTrue(said("[Alex] opens menu \"Stats\""));
        server.command(alex, "/maingui");
        server.click(alex, 15);
        assertTrue(said("[Alex] opens menu \"Quests\""));
    }

    @Test
    void resetStatsReturnsSpentPointsAndReappliesAttributes() throws Exception {
        saved("Alex", "stat_points", 1, "agility", 5, "strength", 3, "vitality", 2, "intelligence", 1);
        start();
        StandinPlayer alex = server.join("Alex");
        server.command(server, "/resetstats Alex");
        // The points spent add up to 5 + 3 + 2 + 1 = 11. They join the 1 unspent point to make 12,
        // and all stats return to base values.
        assertTrue(said("[Console] Stats reset for Alex. Returned points: 11"));
        assertTrue(said("[Alex] Your stats were reset by an admin."));
        assertEquals(12, attrs(alex).getStatPoints());
        assertEquals(0, attrs(alex).getAgility() + attrs(alex).getStrength() + attrs(alex).getVitality() + attrs(alex).getIntelligence());
        assertEquals(0.1, alex.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue(), 1e-9);
        assertEquals(20.0, alex.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(), 1e-9);

        // Without a name the command prints its usage. An unknown name is reported as not found.
        server.command(server, "/resetstats");
        assertTrue(said("[Console] Usage: /resetstats <player>"));
        server.command(server, "/resetstats Nobody");
        assertTrue(said("[Console] Player not found: Nobody"));
    }

    @Test
    void leaderboardListsSavedPlayersHighestFirstAtMostTen() throws Exception {
        start();
        server.command(server, "/leaderboard");
        assertTrue(said("[Console] No players found."));
        server.stop();

        // Eleven players are saved at levels 1 to 11, but only P11 ever joins, so only P11 has a
        // known name.
        for (int level = 1; level <= 11; level++) {
            saved("P" + level, "level", level);
        }
        start();
        server.quit(server.join("P11"));
        server.command(server, "/leaderboard");
        List<String> rows = output().stream().filter(line -> line.contains(" - Level ")).toList();
        assertEquals(10, rows.size());
        assertEquals("[Console] 1. P11 - Level 11", rows.get(0));
        // A player who never joined is listed as "Player-" plus the first 8 characters of their
        // UUID.
        assertEquals("[Console] 2. Player-" + uuid("P10").toString().substring(0, 8) + " - Level 10", rows.get(1));
        // Only the top ten are listed, so the level 1 player is left off.
        assertTrue(rows.get(9).endsWith(" - Level 2"));
    }

    @Test
    void statInfoExplainsEachAttributeAndCommandsTabComplete() throws Exception {
        start();
        StandinPlayer alex = server.join("Alex");
        // "luck" is not a known attribute, so the last call reports it as unknown.
        for (String stat : new String[]{"strength", "agility", "vitality", "attack_speed", "intelligence", "luck"}) {
            server.command(alex, "/statinfo " + stat);
        }
        assertTrue(said("[Alex] Strength increases attack damage."));
        assertTrue(said("[Alex] Agility increases movement speed."));
        assertTrue(said("[Alex] Vitality increases max health."));
        assertTrue(said("[Alex] Attack Speed increases attack rate."));
        assertTrue(said("[Alex] Intelligence increases mana and magic damage."));
        assertTrue(said("[Alex] Unknown attribute."));

        // Each command suggests its next argument in a fixed order.
        assertEquals(List.of("strength", "agility", "vitality", "attack_speed", "intelligence"), server.tab(alex, "/statinfo "));
        assertEquals(List.of("jobchange"), server.tab(alex, "/quest "));
        assertEquals(List.of("cancel"), server.tab(alex, "/quest jobchange "));
        assertEquals(List.of("quests", "class"), server.tab(alex, "/sololeveling999 "));
        assertEquals(List.of("jobchange", "daily"), server.tab(alex, "/sololeveling999 quests "));
        assertEquals(List.of("sword", "bow", "fireball"), server.tab(alex, "/sololeveling999 class "));
    }
}
