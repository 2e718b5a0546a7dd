/*
 * Opens the class selection menu when a player walks into the centre of their own open portal. The
 * insidePortal set makes this fire once per entry: a player's ID is added on entering and removed
 * on leaving the centre or when the player has no portal, so standing still inside does not reopen
 * the menu.
 */
package com.example.sololeveling999;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

class PortalListener implements Listener {
    private final PortalManager portalManager;
    private final GUI gui;
    private final AttributeManager attributeManager;
    private final Set<UUID> insidePortal = new HashSet<>();

    public PortalListener(PortalManager portalManager, GUI gui, AttributeManager attributeManager) {
        this.portalManager = portalManager;
        this.gui = gui;
        this.attributeManager = attributeManager;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        PortalInstance instance = portalManager.getPortal(player);
        // Clearing the entry here means a later portal counts as a fresh entry.
        if (instance == null) {
            insidePortal.remove(player.getUniqueId());
            return;
        }
        Location to = event.getTo();
        if (to == null) {
            return;
        }
        boolean inPortal = instance.isInsideCenter(to);
        if (inPortal && !insidePortal.contains(player.getUniqueId())) {
            insidePortal.add(player.getUniqueId());
            PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
            // Missing attributes and a class other than NONE both lead to the already-have-a-class
            // message.
            if (attributes != null && attributes.getPlayerClass() == PlayerClass.NONE) {
                gui.openClassSelection(player);
            } else {
                player.sendMessage(ChatColor.RED + "You already have a class.");
            }
        } else if (!inPortal) {
            insidePortal.remove(player.getUniqueId());
        }
    }
}
