/*
 * Turns a configured class passive into a stat multiplier for callers that scale a stat.
 */
package com.example.sololeveling999;

class ClassBonusUtil {

    private ClassBonusUtil() {
    }

    public static double getMultiplier(SoloLeveling999 plugin, PlayerAttributes attributes, String statKey) {
        if (attributes == null) {
            return 1.0D;
        }
        PlayerClass playerClass = attributes.getPlayerClass();
        if (playerClass == null || playerClass == PlayerClass.NONE) {
            return 1.0D;
        }
        // Reads "class_passives.<class>.<statKey>" and returns 1 plus the bonus, with negative
        // values clamped to zero. For example, 0.25 gives 1.25 and -0.1 gives 1.0.
        String classPath = playerClass.name().toLowerCase();
        double bonus = plugin.getConfig().getDouble("class_passives." + classPath + "." + statKey, 0.0D);
        return 1.0D + Math.max(0.0D, bonus);
    }
}
