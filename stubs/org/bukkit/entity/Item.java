/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.entity;

/**
 * An item stack lying in the world.
 */
public interface Item extends Entity {
}
