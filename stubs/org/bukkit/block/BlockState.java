/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A snapshot of a block that can be written back.
 */
public interface BlockState {
    Material getType();

    Location getLocation();

    boolean update(boolean force, boolean applyPhysics);
}
