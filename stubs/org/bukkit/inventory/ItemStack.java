/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * A stack of one material; its meta is handed out and taken back as a copy, as on a server.
 */
public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        // Any material gets a fresh meta in this stub, air included, while Bukkit gives null for
        // air.
        return meta == null ? new Meta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /**
     * Name, lore, enchantments and persistent data of one stack.
     */
    private static final class Meta implements ItemMeta, PersistentDataContainer {
        private String displayName = "";
        private List<String> lore = new ArrayList<>();
        private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private Map<NamespacedKey, Object> data = new HashMap<>();

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name == null ? "" : name;
        }

        @Override
        public List<String> getLore() {
            // An unset lore gives an empty list in this stub, while Bukkit gives null.
            return new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? new ArrayList<>() : new ArrayList<>(lore);
        }

        @Override
        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            // The stub ignores ignoreLevelRestriction, while Bukkit refuses a level outside the
            // enchantment's range unless it is true.
            return !Integer.valueOf(level).equals(enchants.put(ench, level));
        }

        @Override
        public Map<Enchantment, Integer> getEnchants() {
            return new LinkedHashMap<>(enchants);
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return this;
        }

        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
            data.put(key, value);
        }

        @Override
        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
            Object value = data.get(key);
            // A stored value of another type gives null in this stub, while Bukkit throws
            // IllegalArgumentException.
            return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.data = new HashMap<>(data);
            return copy;
        }
    }
}
