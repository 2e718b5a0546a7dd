/*
 * Exposes a player's mana to PlaceholderAPI under the sololeveling999 identifier, answering mana,
 * mana_current, mana_max and mana_percent without regard to case.
 */
package com.example.sololeveling999;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
class SoloLevelingPlaceholderExpansion extends PlaceholderExpansion {
    private final SoloLeveling999 plugin;

    public SoloLevelingPlaceholderExpansion(SoloLeveling999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "sololeveling999";
    }

    @Override
    public String getAuthor() {
        return "SoloLeveling999";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        if (player == null || plugin.getManaManager() == null || plugin.getAttributeManager() == null) {
            // Empty text is returned for a missing player or before the managers exist, while null
            // for an unknown param tells PlaceholderAPI that the placeholder is not handled.
            return "";
        }
        ManaManager mana = plugin.getManaManager();
        int current = mana.getMana(player);
        int max = mana.getMaxMana(player);
        if (params.equalsIgnoreCase("mana")) {
            return current + "/" + max;
        }
        if (params.equalsIgnoreCase("mana_current")) {
            return String.valueOf(current);
        }
        if (params.equalsIgnoreCase("mana_max")) {
            return String.valueOf(max);
        }
        if (params.equalsIgnoreCase("mana_percent")) {
            // Rounded to a whole percent, e.g. 37 of 120 gives 31; a max of 0 or less shows 0
            // rather than dividing.
            return max <= 0 ? "0" : String.valueOf((int) Math.round(current * 100.0D / max));
        }
        return null;
    }
}
