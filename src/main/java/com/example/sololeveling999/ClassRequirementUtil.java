/*
 * Checks a player's stats against per-class minimums from the plugin config. getRequirements
 * collects the configured minimums for one class, and meetsRequirements compares each one against
 * the matching stat read by getAttributeValue.
 */
package com.example.sololeveling999;

import java.util.LinkedHashMap;
import java.util.Map;

class ClassRequirementUtil {

    private ClassRequirementUtil() {
    }

    public static boolean meetsRequirements(SoloLeveling999 plugin, PlayerAttributes attributes, PlayerClass playerClass) {
        if (attributes == null) {
            return false;
        }
        // Only keys present in the config are checked, so a class with no "class_requirements"
        // entries yields an empty map and always passes.
        Map<String, Integer> reqs = getRequirements(plugin, playerClass);
        for (Map.Entry<String, Integer> e : reqs.entrySet()) {
            // For example, with class_requirements.warrior.strength set to 20, a player with
            // strength 15 fails here and the loop returns false.
            if (getAttributeValue(attributes, e.getKey()) < e.getValue()) {
                return false;
            }
        }
        return true;
    }

    public static Map<String, Integer> getRequirements(SoloLeveling999 plugin, PlayerClass playerClass) {
        // LinkedHashMap keeps the stats in the fixed order in which they are added below.
        Map<String, Integer> reqs = new LinkedHashMap<>();
        String base = "class_requirements." + playerClass.name().toLowerCase() + ".";
        addIfPresent(plugin, reqs, base, "agility");
        addIfPresent(plugin, reqs, base, "strength");
        addIfPresent(plugin, reqs, base, "vitality");
        addIfPresent(plugin, reqs, base, "attack_speed");
        addIfPresent(plugin, reqs, base, "intelligence");
        return reqs;
    }

    private static void addIfPresent(SoloLeveling999 plugin, Map<String, Integer> reqs, String base, String key) {
        String path = base + key;
        // A key that is absent is left out entirely instead of being stored as 0.
        if (plugin.getConfig().contains(path)) {
            reqs.put(key, plugin.getConfig().getInt(path, 0));
        }
    }

    private static int getAttributeValue(PlayerAttributes attributes, String key) {
        switch (key) {
            case "agility":
                return attributes.getAgility();
            case "strength":
                return attributes.getStrength();
            case "vitality":
                return attributes.getVitality();
            case "attack_speed":
                return attributes.getAttackSpeed();
            case "intelligence":
                return attributes.getIntelligence();
            // An unrecognised key counts as 0, which fails any positive minimum.
            default:
                return 0;
        }
    }
}
