package com.obvetor.eldertome.utils;

import java.util.ArrayList;

import org.bukkit.block.Block;

public class BlockUtils {

    /**
     * The eight blocks around the given one on the same level.
     */
    public static ArrayList<Block> getSerrounding(Block block) {
        ArrayList<Block> blocks = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x != 0 || z != 0) {
                    blocks.add(block.getRelative(x, 0, z));
                }
            }
        }
        return blocks;
    }
}
