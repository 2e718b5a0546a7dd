/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.entity;

/**
 * The entity types that the plugin and its config.yml name.
 */
public enum EntityType {
    ZOMBIE(true, true),
    SKELETON(true, true),
    SPIDER(true, true),
    CREEPER(true, true),
    COW(true, true),
    PIG(true, true),
    SHEEP(true, true),
    CHICKEN(true, true),
    PLAYER(true, false),
    FIREBALL(false, true),
    ITEM(false, true);

    private final boolean alive;
    private final boolean spawnable;

    EntityType(boolean alive, boolean spawnable) {
        this.alive = alive;
        this.spawnable = spawnable;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpawnable() {
        return spawnable;
    }
}
