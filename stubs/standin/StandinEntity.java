/* Stand-in for a Minecraft server's entities, which cannot be had here; see README. */
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

/**
 * An entity in the flat world: where it is, its metadata, and whether it is gone. It does not
 * move by itself.
 */
public class StandinEntity implements Entity {
    protected final StandinServer server;
    private final UUID id;
    private final EntityType type;
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private Location location;
    private boolean dead;

    StandinEntity(StandinServer server, UUID id, EntityType type, Location location) {
        this.server = server;
        this.id = id;
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public String getName() {
        return type.name();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location target) {
        // The move always happens at once and reports true, while a real server can refuse a
        // teleport and return false.
        location = target.clone();
        return true;
    }

    void place(Location target) {
        location = target.clone();
    }

    /**
     * Nothing moves by itself here, so a velocity has no effect.
     */
    @Override
    public void setVelocity(Vector velocity) {
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    void setDead(boolean dead) {
        this.dead = dead;
    }

    @Override
    public void remove() {
        dead = true;
        server.getWorld().removeEntity(this);
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        // Only one value per key is kept, so a later set replaces the earlier one whatever plugin
        // owns it, while Bukkit keeps one value per owning plugin.
        metadata.put(metadataKey, newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        List<MetadataValue> values = new ArrayList<>();
        if (metadata.containsKey(metadataKey)) {
            values.add(metadata.get(metadataKey));
        }
        return values;
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return metadata.containsKey(metadataKey);
    }

    /**
     * A living entity: attributes, health and who killed it. Its eyes are 1.62 above its feet.
     */
    public static class Mob extends StandinEntity implements LivingEntity {
        private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
        private double health;
        private Player killer;
        private Entity lastProjectile;

        Mob(StandinServer server, UUID id, EntityType type, Location location, double maxHealth, double attackDamage) {
            super(server, id, type, location);
            attribute(Attribute.GENERIC_MAX_HEALTH, maxHealth);
            attribute(Attribute.GENERIC_ATTACK_DAMAGE, attackDamage);
            health = maxHealth;
        }

        final void attribute(Attribute attribute, double base) {
            attributes.put(attribute, new Value(base));
        }

        @Override
        public AttributeInstance getAttribute(Attribute attribute) {
            return attributes.get(attribute);
        }

        @Override
        public double getHealth() {
            return health;
        }

        /**
         * Health stays within 0 and the maximum; at 0 the mob dies.
         */
        @Override
        public void setHealth(double value) {
            // Out-of-range values are clamped here, while Bukkit throws IllegalArgumentException
            // for health below 0 or above the maximum.
            health = Math.max(0.0D, Math.min(value, getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()));
            if (health <= 0.0D && !isDead()) {
                server.die(this, null);
            }
        }

        void damage(double amount, Player by) {
            if (health - amount <= 0.0D && !isDead()) {
                server.die(this, by);
            } else {
                health -= amount;
            }
        }

        void markDead(Player by) {
            killer = by;
            health = 0.0D;
            setDead(true);
        }

        void revive() {
            killer = null;
            health = getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
            setDead(false);
        }

        @Override
        public Player getKiller() {
            return killer;
        }

        /**
         * Nothing despawns here, so there is nothing to change.
         */
        @Override
        public void setRemoveWhenFarAway(boolean remove) {
        }

        private Location eyes() {
            Location at = getLocation();
            return new Location(at.getWorld(), at.getX(), at.getY() + 1.62D, at.getZ(), at.getYaw(), at.getPitch());
        }

        /**
         * Walks from the eyes along the view in small steps; the first block that is not air.
         */
        @Override
        public Block getTargetBlockExact(int maxDistance, FluidCollisionMode fluidCollisionMode) {
            Location eyes = eyes();
            Vector direction = eyes.getDirection();
            // fluidCollisionMode is ignored, so any non-air block, water included, ends the walk.
            for (double step = 0.0D; step <= maxDistance; step += 0.05D) {
                Block block = eyes.getWorld().getBlockAt(new Location(eyes.getWorld(),
                        eyes.getX() + direction.getX() * step,
                        eyes.getY() + direction.getY() * step,
                        eyes.getZ() + direction.getZ() * step));
                if (!block.getType().isAir()) {
                    return block;
                }
            }
            return null;
        }

        /**
         * Only fireballs fly here: one is put at the eyes and kept as the last projectile.
         */
        @Override
        public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
            // The requested class is ignored and a fireball is always made, so a class the
            // fireball does not implement fails in the cast, while a real server spawns the type
            // asked for.
            Fireball fireball = new Fireball(server, eyes());
            server.getWorld().addEntity(fireball);
            lastProjectile = fireball;
            return projectile.cast(fireball);
        }

        public Entity getLastProjectile() {
            return lastProjectile;
        }
    }

    static final class Fireball extends StandinEntity implements LargeFireball {
        Fireball(StandinServer server, Location location) {
            super(server, UUID.randomUUID(), EntityType.FIREBALL, location);
        }
    }

    static final class Dropped extends StandinEntity implements Item {
        Dropped(StandinServer server, Location location) {
            super(server, UUID.randomUUID(), EntityType.ITEM, location);
        }
    }

    private static final class Value implements AttributeInstance {
        private double base;

        private Value(double base) {
            this.base = base;
        }

        @Override
        public double getBaseValue() {
            return base;
        }

        @Override
        public void setBaseValue(double value) {
            base = value;
        }
    }
}
