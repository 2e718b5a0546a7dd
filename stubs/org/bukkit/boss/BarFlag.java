/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.boss;

/**
 * No flag is named by the plugin, which passes none.
 */
public enum BarFlag {
}
