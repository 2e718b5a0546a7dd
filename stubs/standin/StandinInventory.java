/* Stand-in for a Minecraft server's inventories, which cannot be had here; see README. */
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A row of slots with a title; an empty slot holds null. Items do not stack.
 */
public class StandinInventory implements Inventory {
    private final ItemStack[] items;
    private final String title;

    StandinInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() ? null : item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            // Each stack takes one whole empty slot, while Bukkit first tops up matching stacks.
            int slot = firstEmpty();
            if (slot < 0) {
                left.put(i, add[i]);
            } else {
                items[slot] = add[i];
            }
        }
        return left;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    /**
     * A player's 36 slots, of which 0 to 8 can be held.
     */
    public static final class Held extends StandinInventory implements PlayerInventory {
        private int held;

        Held() {
            super(36, "Inventory");
        }

        @Override
        public ItemStack getItemInMainHand() {
            ItemStack item = getItem(held);
            return item == null ? new ItemStack(Material.AIR) : item;
        }

        @Override
        public int getHeldItemSlot() {
            return held;
        }

        @Override
        public void setHeldItemSlot(int slot) {
            if (slot < 0 || slot > 8) {
                throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
            }
            held = slot;
        }
    }
}
