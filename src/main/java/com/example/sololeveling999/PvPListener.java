package com.example.sololeveling999;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Rewards a player who kills another player and takes the configured EXP loss from the dead one.
 */
class PvPListener implements Listener {
    private final EXPManager expManager;

    public PvPListener(EXPManager expManager) {
        this.expManager = expManager;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // The killer is null when no player caused the death, and then only the loss below
        // applies.
        Player dead = event.getEntity();
        Player killer = dead.getKiller();
        if (killer != null) {
            expManager.addPvpExp(killer, dead);
        }
        // The dead player's loss runs on every death, after any reward to the killer.
        expManager.handleExpLossOnDeath(dead);
    }
}
