/*
 * Tests for mana on a Mage. They cover the pool's size from intelligence, regeneration once a
 * second up to the maximum, the action bar, boss bar and hidden displays, the fireball's mana cost
 * and damage, and the mana placeholders.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LargeFireball;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class ManaTest extends ServerTest {

    /**
     * Cara is a Mage with 5 intelligence, so 40 mana at most, holding the FireBall item.
     */
    StandinPlayer mage(Object... settings) throws Exception {
        // Maximum mana is 20 plus 4 per intelligence point, so 5 intelligence gives 40.
        saved("Cara", "class", "MAGE", "intelligence", 5);
        start(settings);
        StandinPlayer cara = server.join("Cara");
        server.command(cara, "/sololeveling999 class fireball");
        return cara;
    }

    @Test
    void manaStartsFullRegeneratesToItsMaximumAndShowsWhereConfigured() throws Exception {
        // With no cost configured, two fireballs take 40 down to 30, so each one costs 5.
        StandinPlayer cara = mage("mana.regen_per_second", 3);
        assertTrue(said("[Cara ACTION_BAR] Mana: 40 / 40"));
        server.use(cara);
        server.use(cara);
        assertTrue(said("[Cara ACTION_BAR] Mana: 30 / 40"));
        // Regeneration runs once every 20 ticks, so after 19 ticks nothing has changed and the
        // 20th tick adds the 3 points.
        server.tick(19);
        assertFalse(said("[Cara ACTION_BAR] Mana: 33 / 40"));
        server.tick(1);
        assertTrue(said("[Cara ACTION_BAR] Mana: 33 / 40"));
        // Three more regenerations would reach 42, but mana stops at the maximum of 40.
        server.tick(60);
        assertEquals(40, plugin().getManaManager().getMana(cara));

        server.stop();
        cara = mage("mana.display", "BOSS_BAR");
        server.show(cara);
        assertTrue(said("  boss bar: Mana: 40 / 40 (1.0)"));
        assertFalse(output().stream().anyMatch(line -> line.contains("ACTION_BAR")));

        server.stop();
        cara = mage("mana.display", "NONE");
        server.tick(20);
        server.show(cara);
        assertFalse(output().stream().anyMatch(line -> line.contains("ACTION_BAR") || line.contains("boss bar")));
    }

    @Test
    void mageFireballSpendsManaAndAddsIntelligenceDamageOnHit() throws Exception {
        StandinPlayer cara = mage("mana.fireball_cost", 15);
        server.use(cara);
        assertTrue(cara.getLastProjectile() instanceof LargeFireball);
        assertEquals(25, plugin().getManaManager().getMana(cara));
        server.hit(cara, EntityType.ZOMBIE);
        // Fireball damage is 6 plus 2 per intelligence point, so 5 intelligence gives 16.
        assertTrue(said("FIREBALL hit ZOMBIE for 16.0 damage"));

        // The second fireball takes 25 down to 10. The third needs 15, so it is refused and the 10
        // stays.
        server.use(cara);
        server.use(cara);
        assertTrue(said("[Cara] Not enough mana."));
        assertEquals(10, plugin().getManaManager().getMana(cara));

        StandinPlayer bob = server.join("Bob");
        bob.getInventory().addItem(CustomItems.createFireballItem(plugin()));
        server.use(bob);
        assertTrue(said("[Bob] Only Mages can use this item."));
        assertNull(bob.getLastProjectile());
    }

    @Test
    void placeholdersShowManaAndLeaveUnknownOnesUnset() throws Exception {
        StandinPlayer cara = mage();
        server.use(cara);
        // 35 of 40 is 87.5 percent, which shows as 88. The level placeholder is not one of the
        // mana ones, so it is left as written.
        assertEquals("35/40 35 40 88 %sololeveling999_level%", server.papi(cara,
                "%sololeveling999_mana% %sololeveling999_mana_current% %sololeveling999_mana_max% "
                        + "%sololeveling999_mana_percent% %sololeveling999_level%"));
    }
}
