// Stand-in for the Bukkit 1.12 API: slots of items, empty ones holding AIR. A workbench has the
// result at index 0 and the grid at 1 to 9.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryType type;
    private final ItemStack[] contents;

    public Inventory(InventoryType type, int size) {
        this.type = type;
        this.contents = new ItemStack[size];
        for (int i = 0; i < size; i++) {
            setItem(i, null);
        }
    }

    public InventoryType getType() {
        return type;
    }

    public ItemStack[] getContents() {
        return Arrays.copyOf(contents, contents.length);
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item == null ? new ItemStack(Material.AIR) : item;
    }

    /** Whether the stacks of this material hold at least amount together. */
    public boolean contains(Material material, int amount) {
        int found = 0;
        for (ItemStack item : contents) {
            if (item.getType() == material) {
                found += item.getAmount();
            }
        }
        return found >= amount;
    }

    /** Puts each stack in empty slots, split at the material's stack size. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (contents[i].getType() == Material.AIR) {
                    ItemStack part = new ItemStack(item);
                    part.setAmount(Math.min(left, item.getMaxStackSize()));
                    left -= part.getAmount();
                    contents[i] = part;
                }
            }
        }
    }

    /** Takes each stack's amount of its material from as many stacks as it needs. */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (contents[i].getType() == item.getType()) {
                    int taken = Math.min(left, contents[i].getAmount());
                    left -= taken;
                    contents[i].setAmount(contents[i].getAmount() - taken);
                    if (contents[i].getAmount() == 0) {
                        setItem(i, null);
                    }
                }
            }
        }
    }
}
