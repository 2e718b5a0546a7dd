/*
 * Raises a mob's attack damage and maximum health according to the levels of players near it, when
 * mob scaling is on in the config. applyScaling averages the levels of nearby players that have
 * attribute data and lowers that average by a random amount, never going below the configured
 * minimum. It then splits the resulting mob level into strength and vitality points and adds those
 * points, times per-stat config factors, onto the mob's base attributes.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

class MobScalingUtil {
    private MobScalingUtil() {
        // Utility class
    }

    public static void applyScaling(
            SoloLeveling999 plugin,
            AttributeManager attributeManager,
            LivingEntity entity,
            ArenaManager.ArenaSession session) {
        if (!plugin.getConfig().getBoolean("mob_scaling.enabled", true)) {
            return;
        }
        int radius = plugin.getConfig().getInt("mob_scaling.radius", 50);
        int minSub = plugin.getConfig().getInt("mob_scaling.random_subtract_min", 1);
        int maxSub = plugin.getConfig().getInt("mob_scaling.random_subtract_max", 10);
        int minLevel = plugin.getConfig().getInt("mob_scaling.min_level", 1);
        double strengthRatio = plugin.getConfig().getDouble("mob_scaling.strength_ratio", 0.5);

        List<Integer> levels = new ArrayList<>();
        for (Player p : entity.getWorld().getPlayers()) {
            // Comparing squared distances avoids a square root; the default radius of 50 admits
            // players up to 2500 on the squared scale.
            if (p.getLocation().distanceSquared(entity.getLocation()) > radius * radius) {
                continue;
            }
            PlayerAttributes attr = attributeManager.getPlayerAttributes(p);
            if (attr != null) {
                levels.add(attr.getLevel());
            }
        }

        // Integer division truncates the mean, e.g. levels 10 and 11 give 10; with no nearby
        // player data the base falls back to min_level.
        int base = levels.isEmpty() ? minLevel : Math.max(minLevel, levels.stream().mapToInt(Integer::intValue).sum() / levels.size());
        // The upper bound of nextInt is exclusive, so the defaults 1 and 10 draw from 1 to 10; if
        // max is below min the bound becomes min+1 and only min can be drawn.
        int subtract = ThreadLocalRandom.current().nextInt(minSub, Math.max(minSub + 1, maxSub + 1));
        int mobLevel = Math.max(minLevel, base - subtract);
        // E.g. mob level 7 with ratio 0.5 rounds 3.5 up to 4 strength points, leaving 3 vitality
        // points.
        int strengthPoints = (int) Math.round(Math.max(1, mobLevel) * strengthRatio);
        int vitalityPoints = Math.max(1, mobLevel) - strengthPoints;

        AttributeInstance damage = entity.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        if (damage != null) {
            // The bonus is added to the current base value, so scaling the same entity twice
            // stacks.
            damage.setBaseValue(damage.getBaseValue() + (strengthPoints * plugin.getConfig().getDouble("stat_scaling.strength", 0.1)));
        }
        AttributeInstance hp = entity.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (hp != null) {
            hp.setBaseValue(hp.getBaseValue() + (vitalityPoints * plugin.getConfig().getDouble("stat_scaling.vitality", 0.5)));
            // Health is set to the raised maximum so the mob starts at full health.
            entity.setHealth(hp.getBaseValue());
        }
    }
}
