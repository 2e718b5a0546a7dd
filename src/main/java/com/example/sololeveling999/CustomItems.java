/*
 * Builds two tagged plugin items, a quest item whose name and lore come from config and a fireball
 * item, and tests item stacks for those tags. Each create method marks the item's persistent data
 * with the byte 1 under a key scoped to the plugin. The matching check method reads that key back,
 * so an item is recognized by its tag rather than by its name, lore or material.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

class CustomItems {
    /**
     * Private constructor, so the class is used only through its static helpers.
     */
    private CustomItems() {}

    public static ItemStack createSystemQuestItem(SoloLeveling999 plugin) {
        ItemStack item = new ItemStack(Material.LIME_DYE);
        ItemMeta meta = item.getItemMeta();
        // Codes written with & in config become colors, so the default "&aSystem Quest" shows as
        // green text.
        meta.setDisplayName(ChatColor.translateAlternateColorCodes(
            '&', plugin.getConfig().getString("awakening.quest_item.name", "&aSystem Quest")
        ));

        List<String> lore = new ArrayList<>();
        // If the lore list is absent from config, the item gets no lore lines.
        for (String line : plugin.getConfig().getStringList("awakening.quest_item.lore")) {
            lore.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        meta.setLore(lore);

        // Tag item so isSystemQuestItem can recognize it
        meta.getPersistentDataContainer().set(
            new org.bukkit.NamespacedKey(plugin, "system_quest_item"),
            org.bukkit.persistence.PersistentDataType.BYTE,
            (byte) 1
        );

        item.setItemMeta(meta);
        return item;
    }

    public static boolean isSystemQuestItem(ItemStack item, SoloLeveling999 plugin) {
        // Null, air and meta-less stacks cannot carry the tag, so they are rejected before the
        // meta is read.
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        Byte tag = meta.getPersistentDataContainer().get(
            new org.bukkit.NamespacedKey(plugin, "system_quest_item"),
            org.bukkit.persistence.PersistentDataType.BYTE
        );
        // Any byte other than 1 under the key counts as not a quest item.
        return tag != null && tag == (byte) 1;
    }

    public static ItemStack createFireballItem(SoloLeveling999 plugin) {
        ItemStack item = new ItemStack(Material.FIRE_CHARGE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.RED + "FireBall");

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Right click to launch a fireball.");
        // The cost is written into the lore when the item is made, so items made earlier keep
        // showing the old value after a config change.
        lore.add(ChatColor.AQUA + "Mana Cost: " + plugin.getConfig().getInt("mana.fireball_cost", 5));
        meta.setLore(lore);

        // This key must match the one read in isFireballItem exactly.
        meta.getPersistentDataContainer().set(
            new org.bukkit.NamespacedKey(plugin, "mage_fireball_item"),
            org.bukkit.persistence.PersistentDataType.BYTE,
            (byte) 1
        );

        item.setItemMeta(meta);
        return item;
    }

    public static boolean isFireballItem(ItemStack item, SoloLeveling999 plugin) {
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        Byte tag = meta.getPersistentDataContainer().get(
            new org.bukkit.NamespacedKey(plugin, "mage_fireball_item"),
            org.bukkit.persistence.PersistentDataType.BYTE
        );
        return tag != null && tag == (byte) 1;
    }
}
