/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit;

/**
 * The materials that the plugin and its config.yml name; each knows whether it is a block and
 * whether that block is solid.
 */
public enum Material {
    /**
     * Only these exist here; Bukkit's Material lists every block and item.
     */
    AIR(true, false),
    STONE(true, true),
    COAL_ORE(true, true),
    IRON_ORE(true, true),
    BEDROCK(true, true),
    OAK_PLANKS(true, true),
    SPAWNER(true, true),
    BLACK_CONCRETE(true, true),
    GREEN_CONCRETE(true, true),
    RED_CONCRETE(true, true),
    ARROW(false, false),
    BLAZE_ROD(false, false),
    BOOK(false, false),
    BOW(false, false),
    DIAMOND_PICKAXE(false, false),
    DIAMOND_SWORD(false, false),
    EXPERIENCE_BOTTLE(false, false),
    FIRE_CHARGE(false, false),
    IRON_PICKAXE(false, false),
    IRON_SWORD(false, false),
    LIME_DYE(false, false),
    NETHER_STAR(false, false),
    PAPER(false, false);

    private final boolean block;
    private final boolean solid;

    Material(boolean block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
