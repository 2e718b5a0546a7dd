/* Stand-in for a Minecraft server's world, which cannot be had here; see README. */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One flat world, "world": stone below y=64 and air above, from -64 up to 320, with every block
 * that was set since start remembered, and the entities in it.
 */
public class FlatWorld implements World {
    private final StandinServer server;
    private final Map<Pos, Material> setBlocks = new LinkedHashMap<>();
    private final Map<Pos, EntityType> spawnedTypes = new HashMap<>();
    private final Map<UUID, StandinEntity> entities = new LinkedHashMap<>();

    FlatWorld(StandinServer server) {
        this.server = server;
    }

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public int getMinHeight() {
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }

    @Override
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new Spot(new Pos(x, y, z));
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * Living types get a mob with 20 health and 2 attack damage; a fireball or anything else
     * gets a plain entity.
     */
    @Override
    public StandinEntity spawnEntity(Location location, EntityType type) {
        // Every living type gets the same health and attack damage here, while a real server gives
        // each entity type its own values.
        StandinEntity entity = type.isAlive()
                ? new StandinEntity.Mob(server, UUID.randomUUID(), type, location, 20.0D, 2.0D)
                : new StandinEntity(server, UUID.randomUUID(), type, location);
        entities.put(entity.getUniqueId(), entity);
        return entity;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        StandinEntity.Dropped dropped = new StandinEntity.Dropped(server, location);
        entities.put(dropped.getUniqueId(), dropped);
        // The item lands exactly at the location and is printed, while a real server offsets a
        // natural drop by a small random amount.
        server.print("Dropped " + StandinServer.describe(item) + " at " + location);
        return dropped;
    }

    @Override
    public List<Player> getPlayers() {
        return new ArrayList<>(server.getOnlinePlayers());
    }

    void addEntity(StandinEntity entity) {
        entities.put(entity.getUniqueId(), entity);
    }

    void removeEntity(StandinEntity entity) {
        entities.remove(entity.getUniqueId());
    }

    StandinEntity getEntity(UUID id) {
        return entities.get(id);
    }

    /**
     * The living entities of the type, nearest to the location first.
     */
    public List<StandinEntity.Mob> living(EntityType type, Location near) {
        List<StandinEntity.Mob> found = new ArrayList<>();
        for (StandinEntity entity : entities.values()) {
            if (entity instanceof StandinEntity.Mob mob && mob.getType() == type && !mob.isDead()) {
                found.add(mob);
            }
        }
        found.sort((a, b) -> Double.compare(a.getLocation().distanceSquared(near), b.getLocation().distanceSquared(near)));
        return found;
    }

    StandinEntity.Mob nearestLiving(EntityType type, Location near) {
        List<StandinEntity.Mob> found = living(type, near);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The nearest block that was set to the material and still is, or null.
     */
    Block nearestSet(Material material, Location near) {
        Block best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<Pos, Material> e : setBlocks.entrySet()) {
            Block block = new Spot(e.getKey());
            double distance = block.getLocation().distanceSquared(near);
            if (e.getValue() == material && distance < bestDistance) {
                best = block;
                bestDistance = distance;
            }
        }
        return best;
    }

    private Material typeAt(Pos pos) {
        Material natural = pos.y >= getMinHeight() && pos.y < 64 ? Material.STONE : Material.AIR;
        return setBlocks.getOrDefault(pos, natural);
    }

    private void setTypeAt(Pos pos, Material type) {
        setBlocks.put(pos, type);
        if (type != Material.SPAWNER) {
            spawnedTypes.remove(pos);
        }
    }

    private record Pos(int x, int y, int z) {
    }

    /**
     * A block of this world, read and written in place.
     */
    private final class Spot implements Block {
        private final Pos pos;

        private Spot(Pos pos) {
            this.pos = pos;
        }

        @Override
        public Material getType() {
            return typeAt(pos);
        }

        @Override
        public void setType(Material type, boolean applyPhysics) {
            // applyPhysics is ignored here, while a real server updates neighbouring blocks when
            // it is true.
            setTypeAt(pos, type);
        }

        @Override
        public BlockState getState() {
            return getType() == Material.SPAWNER ? new SpawnerSnapshot(pos) : new Snapshot(pos);
        }

        @Override
        public Location getLocation() {
            return new Location(FlatWorld.this, pos.x, pos.y, pos.z);
        }
    }

    /**
     * A copy of a block's type that update writes back.
     */
    private class Snapshot implements BlockState {
        protected final Pos pos;
        private final Material type;

        private Snapshot(Pos pos) {
            this.pos = pos;
            this.type = typeAt(pos);
        }

        @Override
        public Location getLocation() {
            return new Spot(pos).getLocation();
        }

        /**
         * Without force, nothing is written once the block has changed type since the copy.
         */
        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            if (!force && typeAt(pos) != type) {
                return false;
            }
            setTypeAt(pos, type);
            return true;
        }
    }

    private final class SpawnerSnapshot extends Snapshot implements CreatureSpawner {
        private EntityType spawnedType;

        private SpawnerSnapshot(Pos pos) {
            super(pos);
            this.spawnedType = spawnedTypes.get(pos);
        }

        @Override
        public EntityType getSpawnedType() {
            return spawnedType;
        }

        @Override
        public void setSpawnedType(EntityType creatureType) {
            spawnedType = creatureType;
        }

        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            if (!super.update(force, applyPhysics)) {
                return false;
            }
            spawnedTypes.put(pos, spawnedType);
            return true;
        }
    }
}
