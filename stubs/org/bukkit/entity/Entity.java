/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Entity, this does not extend CommandSender; only twelve methods exist.
 */
public interface Entity {
    UUID getUniqueId();

    EntityType getType();

    String getName();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void setVelocity(Vector velocity);

    boolean isDead();

    void remove();

    void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    List<MetadataValue> getMetadata(String metadataKey);

    boolean hasMetadata(String metadataKey);
}
