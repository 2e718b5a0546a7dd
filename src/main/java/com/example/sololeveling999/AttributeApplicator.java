/*
 * Turns a player's stored stats into base values of four vanilla attributes, then lets ManaManager
 * react. Each value is a fixed default plus the stat, times its class multiplier, times a
 * per-point scale read from config on every call, so config changes take effect at the next call.
 * Callers such as ArenaManager's quest completion run it after changing a player's class.
 */
package com.example.sololeveling999;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

class AttributeApplicator {
    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final ManaManager manaManager;

    public AttributeApplicator(SoloLeveling999 plugin, AttributeManager attributeManager, ManaManager manaManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.manaManager = manaManager;
    }

    public void applyAttributes(Player player) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return;
        }

        // Per-point scales; the defaults apply when a key is missing from config.
        double agilityBonus = plugin.getConfig().getDouble("stat_scaling.agility", 0.005);
        double strengthBonus = plugin.getConfig().getDouble("stat_scaling.strength", 0.1);
        double vitalityBonus = plugin.getConfig().getDouble("stat_scaling.vitality", 0.5);
        double attackSpeedBonus = plugin.getConfig().getDouble("stat_scaling.attack_speed", 0.05);

        // Each stat is first multiplied by the class bonus that ClassBonusUtil returns for the
        // matching stat key.
        double agility = attrs.getAgility() * ClassBonusUtil.getMultiplier(plugin, attrs, "agility");
        double strength = attrs.getStrength() * ClassBonusUtil.getMultiplier(plugin, attrs, "strength");
        double vitality = attrs.getVitality() * ClassBonusUtil.getMultiplier(plugin, attrs, "vitality");
        double attackSpeed = attrs.getAttackSpeed() * ClassBonusUtil.getMultiplier(plugin, attrs, "attack_speed");

        // Any attribute the player lacks returns null and is skipped.
        AttributeInstance speedAttr = player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
        if (speedAttr != null) {
            // Agility 20 with multiplier 1 and the 0.005 default gives 0.1 + 0.1 = 0.2.
            double speed = 0.1 + (agility * agilityBonus);
            speedAttr.setBaseValue(speed);
        }

        AttributeInstance attackAttr = player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        if (attackAttr != null) {
            // Strength 30 with the 0.1 default gives 1.0 + 3.0 = 4.0 damage.
            double damage = 1.0 + (strength * strengthBonus);
            attackAttr.setBaseValue(damage);
        }

        AttributeInstance healthAttr = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (healthAttr != null) {
            // Vitality 10 with the 0.5 default gives 20 + 5 = 25 maximum health.
            double health = 20.0 + (vitality * vitalityBonus);
            healthAttr.setBaseValue(health);
        }

        AttributeInstance attackSpeedAttr = player.getAttribute(Attribute.GENERIC_ATTACK_SPEED);
        if (attackSpeedAttr != null) {
            // Attack speed 10 with the 0.05 default gives 4.0 + 0.5 = 4.5.
            double value = 4.0 + (attackSpeed * attackSpeedBonus);
            attackSpeedAttr.setBaseValue(value);
        }

        // The mana update runs only when a ManaManager was supplied.
        if (manaManager != null) {
            manaManager.handleAttributeUpdate(player);
        }
    }
}
