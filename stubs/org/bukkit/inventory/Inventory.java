/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /**
     * Puts each item in the first empty slot; what does not fit comes back by argument index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    int firstEmpty();

    ItemStack[] getContents();
}
