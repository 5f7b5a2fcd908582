// Stand-in for the Bukkit 1.12 API: what an enchantment may go on.
package org.bukkit.enchantments;

public enum EnchantmentTarget {
    ALL
}
