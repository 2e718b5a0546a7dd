/*
 * Connects Bukkit events to ArenaManager so that arena boxes stay unchanged and arena quests react
 * to what happens in the world. Block breaking, placing, explosions and entity-driven block
 * changes are checked against the manager's arena regions and are cancelled or trimmed there. Mob
 * deaths, spawner spawns, player deaths and quits are passed on to the manager, which decides
 * whether they belong to a session. On respawn, a location that the manager queued for a player
 * who died in the arena replaces the normal respawn point.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

class ArenaListener implements Listener {
    private final ArenaManager arenaManager;

    public ArenaListener(ArenaManager arenaManager) {
        this.arenaManager = arenaManager;
    }

    /**
     * With ignoreCancelled set, a break that another listener has already cancelled never reaches
     * this check, so no arena message is sent for it.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();

        ArenaManager.ArenaSession session = arenaManager.getSession(player);
        // Outside the player's own arena, or with no session, a player gets no arena rights at all.
        // Breaking inside any other player's arena is cancelled, and outside every arena it is
        // left alone.
        if (session == null || !session.isInside(block.getLocation())) {
            if (arenaManager.getSessionByLocation(block.getLocation()) != null) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "You cannot break blocks in an arena.");
            }
            return;
        }

        // The manager reports a spawner as breakable only during wave 5 and only at a location it
        // recorded for this player's session; in that case the event is left uncancelled, so the
        // block really breaks.
        if (block.getType() == Material.SPAWNER && arenaManager.isSpawnerBreakable(player, block)) {
            arenaManager.handleSpawnerBreak(player, block);
        } else {
            // Any other block in the player's own arena is protected, including floor, walls and
            // roof.
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You cannot break blocks in the arena.");
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        // Placing is refused in every arena, the player's own included, so the arena shape cannot
        // be changed.
        if (arenaManager.getSessionByLocation(event.getBlock().getLocation()) != null) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(ChatColor.RED + "You cannot place blocks in the arena.");
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        // The explosion still happens, but blocks inside any arena are taken out of its block
        // list, so only blocks outside arenas are destroyed.
        event.blockList().removeIf(block -> arenaManager.isArenaLocation(block.getLocation()));
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        event.blockList().removeIf(block -> arenaManager.isArenaLocation(block.getLocation()));
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityChangeBlock(EntityChangeBlockEvent event) {
        // Any block change made by an entity inside an arena is cancelled.
        if (arenaManager.isArenaLocation(event.getBlock().getLocation())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Every entity death is forwarded, and the manager ignores mobs that carry no arena owner
        // metadata.
        arenaManager.handleMobDeath(event.getEntity());
    }

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        // The manager only handles spawns with the spawner reason that happen inside an arena.
        arenaManager.handleCreatureSpawn(event);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        arenaManager.handlePlayerDeath(event.getEntity());
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // Reading the queued location also removes it, so it is used for one respawn only; null
        // leaves the server's own respawn point in place.
        Location location = arenaManager.consumePendingRespawn(event.getPlayer());
        if (location != null) {
            event.setRespawnLocation(location);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Quitting fails the session, which also tears the arena down.
        arenaManager.handlePlayerQuit(event.getPlayer());
    }
}
