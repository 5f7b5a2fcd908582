// Stand-in for the Bukkit 1.12 API: the materials the plugin names, with their stack sizes.
package org.bukkit;

public enum Material {
    AIR, GRASS, LAVA, STATIONARY_LAVA, NETHERRACK, GOLD_BLOCK, DIAMOND_BLOCK, EMERALD_BLOCK, BEACON, GOLDEN_APPLE,
    WOOD_HOE(1), DIAMOND_HOE(1), DIAMOND_PICKAXE(1), DIAMOND_SWORD(1), DIAMOND_CHESTPLATE(1), DIAMOND_BOOTS(1),
    SHIELD(1), SHEARS(1), TOTEM(1), POTION(1), MILK_BUCKET(1), BEETROOT_SOUP(1), RABBIT_STEW(1), CAKE(1),
    BOOK_AND_QUILL(1);

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
