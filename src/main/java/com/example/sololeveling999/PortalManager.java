/*
 * Builds, tracks and tears down one temporary portal frame per player. spawnPortal checks for an
 * existing portal and for the cooldown, finds the block the player is looking at and searches
 * vertically for a safe height. It then replaces a five by five, one-block-thick slab of blocks
 * with a bedrock rim around a three by three air opening and schedules the portal's expiry.
 * removePortal, called by the expiry task and by other callers, restores the saved blocks, cancels
 * the expiry task and can start a cooldown. The three maps are keyed by player UUID and kept in
 * step by these two methods.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

class PortalManager {
    private final SoloLeveling999 plugin;
    private final Map<UUID, PortalInstance> activePortals = new HashMap<>();
    /**
     * Epoch milliseconds before which the player may not spawn another portal; entries stay in the
     * map after they lapse.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    private final Map<UUID, BukkitTask> expiryTasks = new HashMap<>();

    public PortalManager(SoloLeveling999 plugin) {
        this.plugin = plugin;
    }

    public PortalInstance getPortal(Player player) {
        return activePortals.get(player.getUniqueId());
    }

    public Location getReturnLocation(Player player) {
        PortalInstance instance = getPortal(player);
        return instance != null ? instance.getReturnLocation() : null;
    }

    public boolean spawnPortal(Player player) {
        UUID uuid = player.getUniqueId();
        if (activePortals.containsKey(uuid)) {
            player.sendMessage(ChatColor.RED + "You already have an active portal.");
            return false;
        }
        long now = System.currentTimeMillis();
        if (cooldowns.getOrDefault(uuid, 0L) > now) {
            // Rounds the remaining time up to whole seconds, e.g. 1500 ms left shows 2s.
            long sec = (cooldowns.get(uuid) - now + 999) / 1000;
            player.sendMessage(ChatColor.RED + "Portal is on cooldown. " + sec + "s remaining.");
            return false;
        }
        Block target = player.getTargetBlockExact(plugin.getConfig().getInt("awakening.portal_max_distance", 30), FluidCollisionMode.NEVER);
        if (target == null || target.getType().isAir()) {
            player.sendMessage(ChatColor.RED + "Look at nearby block to spawn portal.");
            return false;
        }
        Location base = target.getLocation();
        Vector direction = player.getLocation().getDirection();
        // The frame lies in the X-Y plane when the player faces more along X than along Z, and
        // otherwise in the Z-Y plane; a tie picks Z.
        boolean axisX = Math.abs(direction.getX()) > Math.abs(direction.getZ());
        int centerX = base.getBlockX();
        int centerZ = base.getBlockZ();
        // The frame's bottom starts just above the targeted block, and findSafeBottomY may move it
        // up or down.
        int startBottomY = base.getBlockY() + 1;
        Integer safeBottomY = findSafeBottomY(base, centerX, centerZ, axisX, startBottomY, plugin.getConfig().getInt("awakening.portal_y_search_range", 30));
        if (safeBottomY == null) {
            player.sendMessage(ChatColor.RED + "No safe place found for portal.");
            return false;
        }
        int bottomY = safeBottomY;
        // The centre is two blocks above the bottom, the middle of the five-block-tall frame.
        Location center = new Location(base.getWorld(), centerX, bottomY + 2, centerZ);
        List<BlockState> replaced = new ArrayList<>();
        int minX;
        int maxX;
        int minZ;
        int maxZ;
        if (axisX) {
            minX = centerX - 2;
            maxX = centerX + 2;
            minZ = centerZ;
            maxZ = centerZ;
        } else {
            minX = centerX;
            maxX = centerX;
            minZ = centerZ - 2;
            maxZ = centerZ + 2;
        }
        int minY = bottomY;
        int maxY = bottomY + 4;
        for (int y = minY; y <= maxY; y++) {
            if (axisX) {
                for (int x = minX; x <= maxX; x++) {
                    Block block = base.getWorld().getBlockAt(x, y, centerZ);
                    // The state is saved before setType so it holds the block as it was; passing
                    // false to setType skips physics updates for neighbouring blocks.
                    replaced.add(savedState(block));
                    boolean shell = x == minX || x == maxX || y == minY || y == maxY;
                    block.setType(shell ? Material.BEDROCK : Material.AIR, false);
                }
            } else {
                for (int z = minZ; z <= maxZ; z++) {
                    Block block = base.getWorld().getBlockAt(centerX, y, z);
                    replaced.add(savedState(block));
                    boolean shell = z == minZ || z == maxZ || y == minY || y == maxY;
                    block.setType(shell ? Material.BEDROCK : Material.AIR, false);
                }
            }
        }
        // These bounds cover only the three by three air interior, one block in from the rim along
        // the frame's axis and along its height.
        PortalInstance instance = new PortalInstance(
                uuid,
                center,
                player.getLocation().clone(),
                axisX ? centerX - 1 : centerX,
                axisX ? centerX + 1 : centerX,
                bottomY + 1,
                bottomY + 3,
                axisX ? centerZ : centerZ - 1,
                axisX ? centerZ : centerZ + 1,
                replaced
        );
        activePortals.put(uuid, instance);
        // The lifetime is given in seconds and the delay in ticks at 20 per second, so the default
        // of 120 gives 2400 ticks; the containsKey check stops a task that was not cancelled from
        // acting after the portal is gone.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (activePortals.containsKey(uuid)) {
                removePortal(player, true);
                player.sendMessage(ChatColor.YELLOW + "Your portal expired.");
            }
        }, plugin.getConfig().getInt("awakening.portal_lifetime_seconds", 120) * 20L);
        expiryTasks.put(uuid, task);
        return true;
    }

    public void removePortal(Player player, boolean applyCooldown) {
        UUID uuid = player.getUniqueId();
        PortalInstance instance = activePortals.remove(uuid);
        if (instance == null) {
            return;
        }
        BukkitTask task = expiryTasks.remove(uuid);
        if (task != null) {
            task.cancel();
        }
        for (BlockState state : instance.getReplacedBlocks()) {
            // A forced update restores each saved state even if the block's type has changed,
            // without physics, in the order the states were saved.
            state.update(true, false);
        }
        if (applyCooldown) {
            // The cooldown is stored as an absolute end time, e.g. now plus 60000 ms with the
            // default.
            cooldowns.put(uuid, System.currentTimeMillis() + plugin.getConfig().getInt("awakening.portal_cooldown_seconds", 60) * 1000L);
        }
    }

    /**
     * The state to restore for a block of a new frame. A block that another open portal's frame
     * already covers keeps that portal's saved state, so whichever portal goes last still puts back
     * the original terrain.
     */
    private BlockState savedState(Block block) {
        // Scans every saved state of every open portal, 25 per portal, for each block placed.
        for (PortalInstance other : activePortals.values()) {
            for (BlockState state : other.getReplacedBlocks()) {
                if (state.getLocation().equals(block.getLocation())) {
                    return state;
                }
            }
        }
        return block.getState();
    }

    private Integer findSafeBottomY(Location base, int centerX, int centerZ, boolean axisX, int startBottomY, int maxAdjust) {
        for (int delta = 0; delta <= maxAdjust; delta++) {
            // Candidates go 0, +1, -1, +2, -2 and so on, so the nearest safe height wins and
            // upward beats downward at equal distance; a range of 30 tries at most 61 heights.
            int[] checks = delta == 0 ? new int[]{0} : new int[]{delta, -delta};
            for (int offset : checks) {
                int candidate = startBottomY + offset;
                if (isSafePortalPosition(base, centerX, centerZ, axisX, candidate)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private boolean isSafePortalPosition(Location base, int centerX, int centerZ, boolean axisX, int bottomY) {
        if (base.getWorld() == null) {
            return false;
        }
        int worldMin = base.getWorld().getMinHeight();
        int worldMax = base.getWorld().getMaxHeight();
        // Both the floor row below the frame and the clear row above it must lie inside the
        // world's height range, e.g. with a minimum of -64 bottomY must be at least -63.
        if (bottomY - 1 < worldMin || bottomY + 5 >= worldMax) {
            return false;
        }
        // Only the row under the frame must be solid and the row just above its top must be air;
        // the five rows the frame will occupy are not inspected.
        if (axisX) {
            for (int x = centerX - 2; x <= centerX + 2; x++) {
                if (!base.getWorld().getBlockAt(x, bottomY - 1, centerZ).getType().isSolid()) {
                    return false;
                }
                if (!base.getWorld().getBlockAt(x, bottomY + 5, centerZ).getType().isAir()) {
                    return false;
                }
            }
        } else {
            for (int z = centerZ - 2; z <= centerZ + 2; z++) {
                if (!base.getWorld().getBlockAt(centerX, bottomY - 1, z).getType().isSolid()) {
                    return false;
                }
                if (!base.getWorld().getBlockAt(centerX, bottomY + 5, z).getType().isAir()) {
                    return false;
                }
            }
        }
        return true;
    }
}
