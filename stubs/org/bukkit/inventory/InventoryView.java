/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.inventory;

/**
 * What a player has open; menus are told apart by its title.
 */
public interface InventoryView {
    String getTitle();
}
