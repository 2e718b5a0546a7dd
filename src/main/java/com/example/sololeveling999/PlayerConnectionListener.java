/*
 * Connects player connection and item-use events to the plugin's managers. On join it loads and
 * applies the player's stored state, then lets the mana, awakening and daily quest managers set
 * the player up. On quit it drops the player's in-memory attribute and mana state and removes any
 * open portal. Interact and block break events are cancelled when the configured required_level
 * for the held item's material exceeds the player's level.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

class PlayerConnectionListener implements Listener {
    private final AttributeManager attributeManager;
    private final AttributeApplicator attributeApplicator;
    private final SoloLeveling999 plugin;
    private final ManaManager manaManager;
    private final AwakeningManager awakeningManager;
    private final PortalManager portalManager;
    private final DailyQuestManager dailyQuestManager;

    public PlayerConnectionListener(
            AttributeManager attributeManager,
            AttributeApplicator attributeApplicator,
            SoloLeveling999 plugin,
            ManaManager manaManager,
            AwakeningManager awakeningManager,
            PortalManager portalManager,
            DailyQuestManager dailyQuestManager) {
        this.attributeManager = attributeManager;
        this.attributeApplicator = attributeApplicator;
        this.plugin = plugin;
        this.manaManager = manaManager;
        this.awakeningManager = awakeningManager;
        this.portalManager = portalManager;
        this.dailyQuestManager = dailyQuestManager;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Loading comes first so the steps after it act on the player's current record.
        attributeManager.loadPlayer(player);
        attributeApplicator.applyAttributes(player);
        manaManager.ensurePlayer(player);
        awakeningManager.handlePlayerJoin(player);
        dailyQuestManager.handlePlayerJoin(player);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        attributeManager.unloadPlayer(player);
        manaManager.removePlayer(player);
        // Passing true starts the portal cooldown even on quit, so reconnecting does not skip it;
        // removePortal returns at once when no portal is open.
        portalManager.removePortal(player, true);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        if (item == null) {
            return;
        }
        // Quest and fireball items are never level-gated, whatever the config says.
        if (CustomItems.isSystemQuestItem(item, plugin) || CustomItems.isFireballItem(item, plugin)) {
            return;
        }
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        // Players without a loaded record are not restricted.
        if (attributes == null) {
            return;
        }
        String typeName = item.getType().name().toLowerCase();
        // The key is the lowercased material name, e.g. DIAMOND_SWORD reads
        // required_level.diamond_sword; a missing key yields 0, which means no requirement.
        int requiredLevel = plugin.getConfig().getInt("required_level." + typeName, 0);
        if (requiredLevel > 0 && attributes.getLevel() < requiredLevel) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You need to be at least level " + requiredLevel + " to use this item.");
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        // The check uses whatever is in the main hand when the block breaks, so an empty hand is
        // looked up under its material name like any other item.
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null) {
            return;
        }
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) {
            return;
        }
        String typeName = item.getType().name().toLowerCase();
        int requiredLevel = plugin.getConfig().getInt("required_level." + typeName, 0);
        if (requiredLevel > 0 && attributes.getLevel() < requiredLevel) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You need to be at least level " + requiredLevel + " to use this tool.");
        }
    }
}
