/*
 * Feeds kills and block breaks into progression: a mob death with a player killer grants that
 * player EXP and counts toward the daily kill quest, and each block break counts toward the daily
 * mine quest.
 */
package com.example.sololeveling999;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

class MobKillListener implements Listener {

    private final EXPManager expManager;
    private final DailyQuestManager dailyQuestManager;

    public MobKillListener(EXPManager expManager, DailyQuestManager dailyQuestManager) {
        this.expManager = expManager;
        this.dailyQuestManager = dailyQuestManager;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Deaths without a player killer give no EXP and no quest progress.
        if (event.getEntity().getKiller() != null){
            Player killer = event.getEntity().getKiller();
            expManager.addExp(killer, event.getEntityType());
            dailyQuestManager.trackMobKill(killer, event.getEntityType());
        }
    }

    /**
     * ignoreCancelled skips breaks already cancelled by other handlers, so they never count as
     * mined.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        dailyQuestManager.trackBlockMined(event.getPlayer(), event.getBlock().getType());
    }
}
