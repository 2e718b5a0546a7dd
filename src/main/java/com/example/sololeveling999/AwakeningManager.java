/*
 * Drives the awakening step, in which a classless player of high enough level picks a class. Joins
 * and level-ups hand the player a system quest item when they qualify. Using that item opens a
 * portal through PortalManager. Choosing a class checks its stat requirements, removes the portal
 * and starts an arena through ArenaManager with a location to return to. Every step first looks up
 * the player's attributes and stops if none are loaded or a class is already set.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

class AwakeningManager {

    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final PortalManager portalManager;
    private final ArenaManager arenaManager;

    public AwakeningManager(SoloLeveling999 plugin, AttributeManager attributeManager, PortalManager portalManager, ArenaManager arenaManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.portalManager = portalManager;
        this.arenaManager = arenaManager;
    }

    /**
     * Join and level-up share one check, so the item is given whenever either event finds the
     * player eligible.
     */
    public void handlePlayerJoin(Player player) {
        giveQuestItemIfEligible(player);
    }

    public void handleLevelUp(Player player) {
        giveQuestItemIfEligible(player);
    }

    public boolean handleQuestItemUse(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) {
            return false;
        }
        // Checks run in this order, and each failure sends its own message and returns false. Only
        // when all of them pass does the result of spawnPortal become the return value.
        if (arenaManager.isInArena(player)) {
            player.sendMessage(ChatColor.RED + "You are already in the job change arena.");
            return false;
        }
        if (attributes.getPlayerClass() != PlayerClass.NONE) {
            player.sendMessage(ChatColor.RED + "You have already chosen a class.");
            return false;
        }
        // The awakening level comes from "awakening.level", or 40 when it is unset; with the
        // default, a level 39 player is refused.
        if (attributes.getLevel() < plugin.getConfig().getInt("awakening.level", 40)) {
            player.sendMessage(ChatColor.RED + "You must reach awakening level first.");
            return false;
        }
        return portalManager.spawnPortal(player);
    }

    public void handleClassSelection(Player player, PlayerClass playerClass) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null || attributes.getPlayerClass() != PlayerClass.NONE) {
            return;
        }
        if (!ClassRequirementUtil.meetsRequirements(plugin, attributes, playerClass)) {
            player.sendMessage(ChatColor.RED + "You do not meet requirements for that class.");
            return;
        }

        // Read from the portal manager before removePortal runs. If none is recorded, the player's
        // current position becomes the return point.
        Location returnLocation = portalManager.getReturnLocation(player);
        if (returnLocation == null) {
            returnLocation = player.getLocation();
        }
        portalManager.removePortal(player, true);
        arenaManager.startArena(player, playerClass, returnLocation);
    }

    public void giveQuestItemIfEligible(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null || attributes.getPlayerClass() != PlayerClass.NONE) {
            return;
        }
        if (attributes.getLevel() < plugin.getConfig().getInt("awakening.level", 40)) {
            return;
        }
        // An eligible player who already holds the item receives nothing more, so repeated joins
        // or level-ups give no duplicates.
        if (hasQuestItem(player)) {
            return;
        }

        ItemStack questItem = CustomItems.createSystemQuestItem(plugin);
        // firstEmpty returns -1 when no slot is free; in that case the item is dropped at the
        // player's location.
        if (player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(questItem);
        } else {
            player.getWorld().dropItemNaturally(player.getLocation(), questItem);
        }
    }

    public boolean hasQuestItem(Player player) {
        // Scans every inventory slot and stops at the first match.
        for (ItemStack item : player.getInventory().getContents()) {
            if (CustomItems.isSystemQuestItem(item, plugin)) {
                return true;
            }
        }
        return false;
    }
}
