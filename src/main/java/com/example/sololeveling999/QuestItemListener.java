package com.example.sololeveling999;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Opens the awakening portal when a player right clicks with the System Quest item.
 */
class QuestItemListener implements Listener {
    private final SoloLeveling999 plugin;
    private final AwakeningManager awakeningManager;

    public QuestItemListener(SoloLeveling999 plugin, AwakeningManager awakeningManager) {
        this.plugin = plugin;
        this.awakeningManager = awakeningManager;
    }

    /**
     * The use is cancelled so the dye is never applied to anything, whether or not a portal
     * opens.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Left clicks and physical actions such as pressure plates pass through untouched.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        if (!CustomItems.isSystemQuestItem(event.getItem(), plugin)) {
            return;
        }
        // The cancel comes before the hand-off, so the use stays blocked even when the manager
        // opens nothing.
        event.setCancelled(true);
        awakeningManager.handleQuestItemUse(event.getPlayer());
    }
}
