/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
