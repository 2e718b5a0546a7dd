/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.block;

import org.bukkit.Location;

/**
 * A snapshot of a block that can be written back.
 */
public interface BlockState {
    Location getLocation();

    boolean update(boolean force, boolean applyPhysics);
}
