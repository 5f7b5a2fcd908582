// Stand-in for the Bukkit 1.12 API: an enchantment and the static registry the game keeps of
// them, closed to new ones unless acceptingNew is set.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {

    private static final Map<Integer, Enchantment> byId = new HashMap<>();
    private static final Map<String, Enchantment> byName = new HashMap<>();
    /**
     * Starts false, the state Bukkit's registry reaches only after the server calls
     * stopAcceptingRegistrations. This stub has no method that opens or closes it.
     */
    private static boolean acceptingNew = false;

    private final int id;

    public Enchantment(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public abstract String getName();

    public abstract int getMaxLevel();

    public abstract int getStartLevel();

    public abstract EnchantmentTarget getItemTarget();

    public abstract boolean isTreasure();

    public abstract boolean isCursed();

    public abstract boolean conflictsWith(Enchantment other);

    public abstract boolean canEnchantItem(ItemStack item);

    public static void registerEnchantment(Enchantment enchantment) {
        if (byId.containsKey(enchantment.id) || byName.containsKey(enchantment.getName())) {
            throw new IllegalArgumentException("Id " + enchantment.id + " or name " + enchantment.getName() + " is taken");
        }
        if (!acceptingNew) {
            throw new IllegalStateException("Enchantment registration is closed");
        }
        byId.put(enchantment.id, enchantment);
        byName.put(enchantment.getName(), enchantment);
    }

    public static Enchantment getById(int id) {
        return byId.get(id);
    }

    public static Enchantment getByName(String name) {
        return byName.get(name);
    }
}
