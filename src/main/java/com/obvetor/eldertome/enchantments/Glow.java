/*
 * Defines a custom enchantment with exactly one level, which the plugin registers under the
 * numeric id given to the constructor. Each query returns the permissive answer: the enchantment
 * is not treasure, not cursed, targets every item type and accepts any item.
 */
package com.obvetor.eldertome.enchantments;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

/**
 * The custom enchantment that makes tomes glow. It goes on any item and conflicts with none.
 */
public class Glow extends Enchantment {

    /**
     * The id goes straight to Enchantment. CoreTest expects this enchantment under id 101.
     */
    public Glow(int id) {
        super(id);
    }

    @Override
    public String getName() {
        return "Glow";
    }

    @Override
    public int getMaxLevel() {
        // Maximum and start level are both 1, so level 1 is the only valid level.
        return 1;
    }

    @Override
    public int getStartLevel() {
        return 1;
    }

    @Override
    public EnchantmentTarget getItemTarget() {
        return EnchantmentTarget.ALL;
    }

    @Override
    public boolean isTreasure() {
        return false;
    }

    @Override
    public boolean isCursed() {
        return false;
    }

    @Override
    public boolean conflictsWith(Enchantment other) {
        return false;
    }

    @Override
    public boolean canEnchantItem(ItemStack item) {
        return true;
    }
}
