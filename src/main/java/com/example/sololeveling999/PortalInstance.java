package com.example.sololeveling999;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.BlockState;

/**
 * One player's open portal: where it stands, where its owner came from, the inner opening that
 * counts as inside, and the block states it replaced.
 */
class PortalInstance {
    /**
     * Every field is final, so a portal's place, bounds and replaced blocks never change after it
     * is built.
     */
    private final UUID owner;
    private final Location center;
    private final Location returnLocation;
    private final int minX;
    private final int maxX;
    private final int minY;
    private final int maxY;
    private final int minZ;
    private final int maxZ;
    /**
     * The list is stored and returned as passed, with no copy, so a caller that changes it changes
     * this portal's record.
     */
    private final List<BlockState> replacedBlocks;

    public PortalInstance(UUID owner, Location center, Location returnLocation,
                          int minX, int maxX, int minY, int maxY, int minZ, int maxZ,
                          List<BlockState> replacedBlocks) {
        this.owner = owner;
        this.center = center;
        this.returnLocation = returnLocation;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.minZ = minZ;
        this.maxZ = maxZ;
        this.replacedBlocks = replacedBlocks;
    }

    public Location getReturnLocation() {
        return returnLocation;
    }

    public List<BlockState> getReplacedBlocks() {
        return replacedBlocks;
    }

    /**
     * True when the location is in the portal's world and its block lies inside the inner
     * opening, bounds included.
     */
    public boolean isInsideCenter(Location location) {
        // A location with no world is never inside, even when the portal's own world is also null.
        if (location.getWorld() == null || !location.getWorld().equals(center.getWorld())) {
            return false;
        }
        // Block coordinates floor the position, so any point within a boundary block counts as
        // inside.
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }
}
