/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit;

public enum FluidCollisionMode {
    NEVER,
    SOURCE_ONLY,
    ALWAYS
}
