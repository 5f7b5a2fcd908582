// Stand-in for the Bukkit 1.12 API: a world of blocks at whole coordinates (AIR until set),
// one Block object for each place, that keeps the items dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
    }

    /** Lightning that harms nothing; there is no one to see it here. */
    public void strikeLightningEffect(Location location) {
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        droppedItems.add(item);
    }

    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }
}
