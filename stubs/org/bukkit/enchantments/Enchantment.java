/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.enchantments;

/**
 * The enchantments that the plugin names, known by their key.
 */
public abstract class Enchantment {
    public static final Enchantment SHARPNESS = new Enchantment("sharpness") { };
    public static final Enchantment MENDING = new Enchantment("mending") { };
    public static final Enchantment INFINITY = new Enchantment("infinity") { };

    private final String key;

    protected Enchantment(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
