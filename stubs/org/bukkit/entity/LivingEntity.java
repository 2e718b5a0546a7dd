/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.entity;

import org.bukkit.FluidCollisionMode;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;

public interface LivingEntity extends Entity {
    AttributeInstance getAttribute(Attribute attribute);

    double getHealth();

    void setHealth(double health);

    Player getKiller();

    void setRemoveWhenFarAway(boolean remove);

    Block getTargetBlockExact(int maxDistance, FluidCollisionMode fluidCollisionMode);

    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
