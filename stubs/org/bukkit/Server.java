/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Holds ten of Bukkit's Server methods; code calling any other will not compile against this stub.
 */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    World getWorld(String name);

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayer(UUID id);

    Entity getEntity(UUID uuid);

    OfflinePlayer getOfflinePlayer(UUID id);

    BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags);

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
