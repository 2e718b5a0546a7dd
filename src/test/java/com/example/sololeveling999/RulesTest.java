/*
 * Tests for edge cases in the game rules. They cover a zero EXP loss on death, class requirements
 * met exactly or hidden when unmet, class passives on a Mage's mana and fireball damage, and arena
 * mob levels with no player in range or with scaling off. They also cover a portal that moves down
 * when the spot above is blocked, and one refused when no spot fits.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class RulesTest extends ServerTest {

    @Test
    void noExpIsLostOnDeathWhenTheLossIsZero() throws Exception {
        // With no loss configured, a death leaves the EXP at 9 and sends no message.
        saved("Alex", "exp", 9);
        start();
        StandinPlayer alex = server.join("Alex");
        server.die(alex, null);
        assertEquals(9, attrs(alex).getExp());
        assertFalse(output().stream().anyMatch(line -> line.contains("You lost")));
    }

    @Test
    void classRequirementsCheckOnlyConfiguredStatsAndAllowTheMinimum() throws Exception {
        saved("Alex", "level", 2, "strength", 5);
        // Having exactly the required 5 strength is enough. The Mage needs 1 intelligence, which
        // Alex lacks, so its slot 15 is left out.
        start("awakening.level", 2, "class_requirements.warrior", Map.of("strength", 5),
                "class_requirements.mage.intelligence", 1);
        StandinPlayer alex = server.join("Alex");
        openPortal(alex);
        assertTrue(said("  slot 11: DIAMOND_SWORD \"Warrior\" | strength: 5 / 5 | Click to select."));
        assertFalse(output().stream().anyMatch(line -> line.startsWith("  slot 15:")));
    }

    @Test
    void classPassivesRaiseAMagesManaAndFireballDamage() throws Exception {
        saved("Cara", "class", "MAGE", "intelligence", 5);
        // The 0.5 passive turns 5 intelligence into 7.5, giving 20 + 7.5 × 4 = 50 mana and 6 + 7.5
        // × 2 = 21 fireball damage.
        start("class_passives.mage.intelligence", 0.5);
        StandinPlayer cara = server.join("Cara");
        assertEquals(50, plugin().getManaManager().getMaxMana(cara));
        server.command(cara, "/sololeveling999 class fireball");
        server.use(cara);
        server.hit(cara, EntityType.ZOMBIE);
        assertTrue(said("FIREBALL hit ZOMBIE for 21.0 damage"));
    }

    @Test
    void arenaMobsTakeTheMinimumLevelWithNoPlayerInRangeAndStayPlainWhenScalingIsOff() throws Exception {
        saved("Alex", "level", 20);
        // A radius of 0 finds no player near the mob, so the mob takes the minimum level of 3
        // instead of Alex's level of 20.
        start("awakening.level", 2, "awakening.arena.size", 5, "mob_scaling.radius", 0, "mob_scaling.min_level", 3);
        StandinPlayer alex = server.join("Alex");
        openPortal(alex);
        server.click(alex, 13);
        server.tick(40);
        // Level 3 rounds to 2 strength points and leaves 1 vitality point.
        var zombie = server.getWorld().living(EntityType.ZOMBIE, alex.getLocation()).get(0);
        // Level 3 gives 2 strength points and 1 vitality point, so health is 20 + 0.5 and damage
        // is 2 + 0.2.
        assertEquals(20.5, zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(), 1e-9);
        assertEquals(2.2, zombie.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue(), 1e-9);
        server.stop();

        // With scaling off, the zombie keeps its plain 20 health.
        start("awakening.level", 2, "awakening.arena.size", 5, "mob_scaling.enabled", false);
        alex = server.join("Alex");
        openPortal(alex);
        server.click(alex, 13);
        server.tick(40);
        zombie = server.getWorld().living(EntityType.ZOMBIE, alex.getLocation()).get(0);
        assertEquals(20.0, zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(), 1e-9);
    }

    @Test
    void portalMovesDownWhenTheSpotAboveIsBlockedAndIsRefusedWithNoSafeSpot() throws Exception {
        saved("Alex", "level", 2);
        start("awakening.level", 2, "awakening.portal_y_search_range", 1, "awakening.portal_lifetime_seconds", 1,
                "awakening.portal_cooldown_seconds", 0);
        StandinPlayer alex = server.join("Alex");
        // A row of stone at y 69 blocks the top of the usual portal height.
        for (int z = 0; z <= 4; z++) {
            server.place(alex, Material.STONE, 0, 69, z);
        }
        server.move(alex, 0.5, 64, 0.5, 0, 45);
        server.use(alex);
        // The search range of 1 lets the portal drop one block, so its bottom lies at y 63 and y
        // 64 stays air.
        assertEquals(Material.BEDROCK, server.getWorld().getBlockAt(0, 63, 2).getType());
        assertEquals(Material.AIR, server.getWorld().getBlockAt(0, 64, 2).getType());

        // The 1 second lifetime ends after 20 ticks, and a cooldown of 0 allows a new try at once.
        server.tick(20);
        // With stone at y 68 as well, no height within the search range fits, so the portal is
        // refused.
        for (int z = 0; z <= 4; z++) {
            server.place(alex, Material.STONE, 0, 68, z);
        }
        server.use(alex);
        assertTrue(said("[Alex] No safe place found for portal."));
    }
}
