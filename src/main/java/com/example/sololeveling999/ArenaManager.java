/*
 * Runs one quest arena per player: it picks a slot index, builds a plank box offset along X,
 * teleports the player in, and schedules waves of scaled mobs tagged with the owner's UUID as
 * metadata. Mob deaths reported by the listener shrink each session's aliveMobs set, and once it
 * is empty the next wave is scheduled; wave 5 places spawners, and breaking the last one completes
 * the quest. Completion sets the chosen class and reapplies attributes, while death, quit or
 * cancel fails the session and returns the player or queues a respawn location. Both paths end in
 * cleanupSession, which removes mobs, spawners and blocks, drops the session and frees its index
 * for reuse.
 */
package com.example.sololeveling999;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.metadata.FixedMetadataValue;

class ArenaManager {
    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final AttributeApplicator attributeApplicator;
    /**
     * Holds one session per owner UUID, because startArena refuses a second one; lookups by
     * location scan every value.
     */
    private final Map<UUID, ArenaSession> sessions = new HashMap<>();
    /**
     * Return points for owners who were dead when their session failed; the respawn listener reads
     * each entry once.
     */
    private final Map<UUID, Location> pendingRespawn = new HashMap<>();
    /**
     * Freed slot indices are reused last-in-first-out before nextIndex grows. For example, with 0,
     * 1 and 2 in use and 1 freed, the next arena gets index 1 and nextIndex stays 3.
     */
    private final Deque<Integer> freeIndices = new ArrayDeque<>();
    private int nextIndex = 0;
    private final Random random = new Random();

    public ArenaManager(SoloLeveling999 plugin, AttributeManager attributeManager, AttributeApplicator attributeApplicator) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.attributeApplicator = attributeApplicator;
    }

    public boolean isInArena(Player player) {
        return sessions.containsKey(player.getUniqueId());
    }

    public ArenaSession getSession(Player player) {
        return sessions.get(player.getUniqueId());
    }

    public boolean isArenaLocation(Location location) {
        return getSessionByLocation(location) != null;
    }

    public ArenaSession getSessionByLocation(Location location) {
        for (ArenaSession session : sessions.values()) {
            if (session.isInside(location)) {
                return session;
            }
        }
        return null;
    }

    /**
     * The session is registered before the box is built, so the listener's protections apply to it
     * from the start; the first wave begins 40 ticks after the teleport.
     */
    public void startArena(Player player, PlayerClass chosenClass, Location returnLocation) {
        if (sessions.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "Already in arena.");
            return;
        }

        // The index fixes where the box is placed, so reusing an index reuses a cleared area.
        int index = freeIndices.isEmpty() ? nextIndex++ : freeIndices.pop();
        ArenaSession session = createSession(player, chosenClass, returnLocation, index);
        sessions.put(player.getUniqueId(), session);

        buildArena(session);
        player.teleport(session.getCenter());
        player.sendMessage(ChatColor.GOLD + "Job Change Arena started.");

        plugin.getServer().getScheduler().runTaskLater(plugin, () -> startWave(session, 1), 40L);
    }

    public boolean cancelJobChange(Player player, boolean notify) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null) {
            return false;
        }
        // When notify is false the empty message is skipped by failSession, but the player is
        // still returned and the arena is still removed.
        failSession(session, notify ? ChatColor.YELLOW + "Job Change quest cancelled. You can take it again." : "");
        return true;
    }

    private ArenaSession createSession(Player player, PlayerClass chosenClass, Location returnLocation, int index) {
        // The config value is half the width: the default of 20 gives a 40-block square box.
        int half = plugin.getConfig().getInt("awakening.arena.size", 20);
        int size = half * 2;
        int height = plugin.getConfig().getInt("awakening.arena.height", 10);
        int spacing = plugin.getConfig().getInt("awakening.arena.spacing", 200);
        int baseX = plugin.getConfig().getInt("awakening.arena.base_x", 0);
        int baseY = plugin.getConfig().getInt("awakening.arena.base_y", 80);
        int baseZ = plugin.getConfig().getInt("awakening.arena.base_z", 0);
        String worldName = plugin.getConfig().getString("awakening.arena.world", "");
        // A blank or missing world name, or one that names an unloaded world, falls back to the
        // player's current world.
        World world = worldName != null && !worldName.isEmpty()
                ? plugin.getServer().getWorld(worldName)
                : player.getWorld();
        if (world == null) {
            world = player.getWorld();
        }
        // The origin is the box's minimum corner; with index 2, spacing 200 and base_x 0 it is at
        // x 400, y 80, z 0.
        Location origin = new Location(world, baseX + (index * spacing), baseY, baseZ);

        return new ArenaSession(player.getUniqueId(), chosenClass, returnLocation, origin, size, height, index);
    }

    /**
     * Lays a plank floor at minY, then fills each layer above with plank walls on the perimeter
     * and a plank roof at maxY, leaving air inside; passing false to setType skips physics
     * updates.
     */
    private void buildArena(ArenaSession session) {
        World world = session.origin.getWorld();
        for (int x = session.minX; x <= session.maxX; x++) {
            for (int z = session.minZ; z <= session.maxZ; z++) {
                world.getBlockAt(x, session.minY, z).setType(Material.OAK_PLANKS, false);
            }
        }
        for (int y = session.minY + 1; y <= session.maxY; y++) {
            for (int x = session.minX; x <= session.maxX; x++) {
                for (int z = session.minZ; z <= session.maxZ; z++) {
                    boolean border = x == session.minX || x == session.maxX || z == session.minZ || z == session.maxZ || y == session.maxY;
                    world.getBlockAt(x, y, z).setType(border ? Material.OAK_PLANKS : Material.AIR, false);
                }
            }
        }
    }

    private void startWave(ArenaSession session, int wave) {
        // A delayed wave can fire after the session has failed or completed, so it is dropped if
        // the owner no longer has this session, even when a new one has started since.
        if (sessions.get(session.owner) != session) {
            return;
        }
        // Both sets are emptied so that only this wave's mobs and spawners are counted toward its
        // end.
        session.wave = wave;
        session.aliveMobs.clear();
        session.spawnerLocations.clear();

        switch (wave) {
            case 1 -> spawnMobs(session, EntityType.ZOMBIE, 10);
            case 2 -> {
                spawnMobs(session, EntityType.ZOMBIE, 10);
                spawnMobs(session, EntityType.SKELETON, 5);
            }
            case 3 -> {
                spawnMobs(session, EntityType.ZOMBIE, 15);
                spawnMobs(session, EntityType.SKELETON, 10);
            }
            case 4 -> {
                spawnMobs(session, EntityType.ZOMBIE, 10);
                spawnMobs(session, EntityType.SKELETON, 10);
            }
            case 5 -> {
                spawnSpawners(session);
                Player owner = session.ownerPlayer();
                if (owner != null) {
                    owner.sendMessage(ChatColor.YELLOW + "Destroy all spawners to win!");
                }
            }
            // Any wave number past 5 completes the quest.
            default -> completeSession(session);
        }
    }

    /**
     * Only living entities are tracked; the owner metadata lets getSessionFromEntity link a later
     * death back to this session, and turning off remove-when-far-away keeps them from despawning.
     */
    private void spawnMobs(ArenaSession session, EntityType type, int count) {
        World world = session.origin.getWorld();
        for (int i = 0; i < count; i++) {
            Location loc = getRandomInteriorLocation(session);
            var entity = world.spawnEntity(loc, type);
            if (entity instanceof LivingEntity living) {
                living.setRemoveWhenFarAway(false);
                living.setMetadata("awakening_owner", new FixedMetadataValue(plugin, session.owner.toString()));
                session.aliveMobs.add(entity.getUniqueId());
                MobScalingUtil.applyScaling(plugin, attributeManager, living, session);
            }
        }
    }

    /**
     * Places nine spawners, five for zombies and four for skeletons, each at a random interior
     * spot.
     */
    private void spawnSpawners(ArenaSession session) {
        World world = session.origin.getWorld();
        List<EntityType> spawnerTypes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            spawnerTypes.add(EntityType.ZOMBIE);
        }
        for (int i = 0; i < 4; i++) {
            spawnerTypes.add(EntityType.SKELETON);
        }
        for (EntityType type : spawnerTypes) {
            Location loc = getRandomInteriorLocation(session);
            Block block = world.getBlockAt(loc);
            block.setType(Material.SPAWNER, false);
            // The block type is set first so that its state is a CreatureSpawner; update(true,
            // false) forces the change without physics.
            CreatureSpawner spawner = (CreatureSpawner) block.getState();
            spawner.setSpawnedType(type);
            spawner.update(true, false);
            session.spawnerLocations.add(block.getLocation());
        }
    }

    /**
     * Keeps a two-block margin from the minimum corner across a range of size minus 4. With size
     * 40 and minX 400, x falls in 402 to 437, leaving one air column before each wall at 400 and
     * 439; Math.max keeps the nextInt bound positive when size is 4 or less.
     */
    private Location getRandomInteriorLocation(ArenaSession session) {
        int x = session.minX + 2 + random.nextInt(Math.max(1, session.size - 4));
        int z = session.minZ + 2 + random.nextInt(Math.max(1, session.size - 4));
        // Spawns stand on the floor at minY + 1, centred on the block by the 0.5 offsets.
        return new Location(session.origin.getWorld(), x + 0.5, session.minY + 1, z + 0.5);
    }

    /**
     * Only tagged mobs whose owner still has a session count. In waves 1 to 4 an empty aliveMobs
     * set schedules the next wave after 60 ticks, and startWave drops that task if the session has
     * ended by then.
     */
    public void handleMobDeath(Entity entity) {
        ArenaSession session = getSessionFromEntity(entity);
        if (session == null) {
            return;
        }
        session.aliveMobs.remove(entity.getUniqueId());

        if (session.wave < 5 && session.aliveMobs.isEmpty()) {
            int nextWave = session.wave + 1;
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> startWave(session, nextWave), 60L);
        }
    }

    public void handleSpawnerBreak(Player player, Block block) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null || session.wave != 5) {
            return;
        }
        // remove returns true only for a location that was one of this session's spawners, so
        // other blocks never count, and the quest completes when the last one is gone.
        if (session.spawnerLocations.remove(block.getLocation()) && session.spawnerLocations.isEmpty()) {
            killRemainingMobs(session);
            completeSession(session);
        }
    }

    public boolean isSpawnerBreakable(Player player, Block block) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null || session.wave != 5) {
            return false;
        }
        // Stored locations come from block.getLocation(), so equality matches the same block in
        // the same world.
        return session.spawnerLocations.contains(block.getLocation());
    }

    public void handleCreatureSpawn(CreatureSpawnEvent event) {
        if (event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.SPAWNER) {
            return;
        }
        // A spawned mob joins the first session whose box contains its spawn point and is tracked
        // and scaled like a wave mob.
        for (ArenaSession session : sessions.values()) {
            if (session.isInside(event.getLocation())) {
                LivingEntity entity = event.getEntity();
                entity.setMetadata("awakening_owner", new FixedMetadataValue(plugin, session.owner.toString()));
                session.aliveMobs.add(entity.getUniqueId());
                MobScalingUtil.applyScaling(plugin, attributeManager, entity, session);
                return;
            }
        }
    }

    public void handlePlayerDeath(Player player) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null) {
            return;
        }
        failSession(session, ChatColor.RED + "You failed the job change quest. Try again.");
    }

    public void handlePlayerQuit(Player player) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null) {
            return;
        }
        failSession(session, ChatColor.RED + "You left the arena. The quest has failed.");
    }

    /**
     * An offline owner is only cleaned up. A dead owner gets the return location queued for
     * respawn instead of being teleported, and a living one is teleported when a return location
     * exists.
     */
    private void failSession(ArenaSession session, String message) {
        Player player = session.ownerPlayer();
        if (player != null) {
            if (!message.isEmpty()) {
                player.sendMessage(message);
            }
            if (player.isDead()) {
                pendingRespawn.put(player.getUniqueId(), session.returnLocation);
            } else if (session.returnLocation != null) {
                player.teleport(session.returnLocation);
            }
        }
        cleanupSession(session);
    }

    /**
     * The class is set and attributes are reapplied only when the player has attribute data; the
     * quest item is removed and the player is sent back either way.
     */
    private void completeSession(ArenaSession session) {
        Player player = session.ownerPlayer();
        if (player != null) {
            PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
            if (attrs != null) {
                attrs.setPlayerClass(session.chosenClass);
                attributeApplicator.applyAttributes(player);
            }
            removeQuestItem(player);
            player.sendMessage(ChatColor.GREEN + "Class unlocked: " + session.chosenClass.name());
            player.sendMessage(ChatColor.YELLOW + "Use /sololeveling999 class to claim your reward.");
            if (session.returnLocation != null) {
                player.teleport(session.returnLocation);
            }
        }
        cleanupSession(session);
    }

    private void removeQuestItem(Player player) {
        // Checks every inventory slot by index and clears each match, so all copies of the quest
        // item are removed.
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            if (CustomItems.isSystemQuestItem(player.getInventory().getItem(i), plugin)) {
                player.getInventory().setItem(i, null);
            }
        }
    }

    /**
     * Mobs, spawners and blocks are removed while the session is still registered; only then is it
     * dropped and its index freed for the next arena.
     */
    private void cleanupSession(ArenaSession session) {
        killRemainingMobs(session);
        clearSpawners(session);
        clearArenaBlocks(session);
        sessions.remove(session.owner);
        freeIndices.push(session.index);
    }

    public Location consumePendingRespawn(Player player) {
        return pendingRespawn.remove(player.getUniqueId());
    }

    private void killRemainingMobs(ArenaSession session) {
        // A copy is iterated so that removals from aliveMobs during the loop cannot disturb it.
        for (UUID mobId : new HashSet<>(session.aliveMobs)) {
            // A mob that can no longer be found is skipped but still cleared from the set below.
            Entity entity = Bukkit.getEntity(mobId);
            if (entity instanceof LivingEntity living) {
                living.setHealth(0);
            } else if (entity != null) {
                entity.remove();
            }
        }
        session.aliveMobs.clear();
    }

    private void clearSpawners(ArenaSession session) {
        for (Location loc : session.spawnerLocations) {
            Block block = loc.getBlock();
            // Only blocks that are still spawners are replaced, so blocks changed since then are
            // left alone.
            if (block.getType() == Material.SPAWNER) {
                block.setType(Material.AIR, false);
            }
        }
        session.spawnerLocations.clear();
    }

    /**
     * Clears the same inclusive box that buildArena filled, floor included.
     */
    private void clearArenaBlocks(ArenaSession session) {
        World world = session.origin.getWorld();
        for (int x = session.minX; x <= session.maxX; x++) {
            for (int y = session.minY; y <= session.maxY; y++) {
                for (int z = session.minZ; z <= session.maxZ; z++) {
                    world.getBlockAt(x, y, z).setType(Material.AIR, false);
                }
            }
        }
    }

    private ArenaSession getSessionFromEntity(Entity entity) {
        if (!entity.hasMetadata("awakening_owner")) {
            return null;
        }
        // The first metadata value is read as a UUID string, and a string that does not parse
        // yields null instead of an exception.
        String ownerId = entity.getMetadata("awakening_owner").get(0).asString();
        try {
            UUID uuid = UUID.fromString(ownerId);
            return sessions.get(uuid);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Holds one quest's bounds and progress; all bounds are inclusive block coordinates. With
     * origin x 400, size 40 and height 10 at y 80, x runs 400 to 439 and y runs 80 to 90, which is
     * eleven layers.
     */
    static class ArenaSession {
        private final UUID owner;
        private final PlayerClass chosenClass;
        private final Location returnLocation;
        private final Location origin;
        private final int size;
        private final int height;
        private final int index;
        private final int minX;
        private final int maxX;
        private final int minY;
        private final int maxY;
        private final int minZ;
        private final int maxZ;
        /**
         * The current wave number, 0 until the first startWave and 5 while spawners are up.
         */
        private int wave;
        private final Set<UUID> aliveMobs = new HashSet<>();
        private final Set<Location> spawnerLocations = new HashSet<>();

        public ArenaSession(UUID owner, PlayerClass chosenClass, Location returnLocation, Location origin, int size, int height, int index) {
            this.owner = owner;
            this.chosenClass = chosenClass;
            this.returnLocation = returnLocation;
            this.origin = origin;
            this.size = size;
            this.height = height;
            this.index = index;
            this.minX = origin.getBlockX();
            this.minY = origin.getBlockY();
            this.minZ = origin.getBlockZ();
            this.maxX = minX + size - 1;
            this.maxZ = minZ + size - 1;
            this.maxY = minY + height;
        }

        /**
         * Null locations, locations with no world and locations in another world are outside;
         * every other location is compared block by block against the inclusive bounds.
         */
        public boolean isInside(Location location) {
            if (location == null || location.getWorld() == null) {
                return false;
            }
            if (!location.getWorld().equals(origin.getWorld())) {
                return false;
            }
            int x = location.getBlockX();
            int y = location.getBlockY();
            int z = location.getBlockZ();
            return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
        }

        public Location getCenter() {
            // With minX 400 and size 40 the centre x is 420.0; y is one block above the floor.
            return new Location(origin.getWorld(), minX + size / 2.0, minY + 1, minZ + size / 2.0);
        }

        public Player ownerPlayer() {
            // Returns null while the owner is offline, which is why callers check it.
            return Bukkit.getPlayer(owner);
        }
    }
}
