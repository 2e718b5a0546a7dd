/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type, boolean applyPhysics);

    BlockState getState();

    Location getLocation();
}
