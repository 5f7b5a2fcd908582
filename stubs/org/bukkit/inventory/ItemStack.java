// Stand-in for the Bukkit 1.12 API: a stack of items with its meta and enchantments. It also
// carries the custom NBT tags that the NBTItem stand-in reads and writes; copies take them along
// and setItemMeta leaves them, as custom NBT does in the game.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final short durability;
    private int amount;
    private ItemMeta meta;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private final Map<String, Object> tags = new HashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
        this.meta = type == Material.AIR ? null : new ItemMeta();
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.durability);
        setItemMeta(stack.meta);
        enchantments.putAll(stack.enchantments);
        tags.putAll(stack.tags);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy, or null for AIR. */
    public ItemMeta getItemMeta() {
        return meta == null ? null : new ItemMeta(meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : new ItemMeta(itemMeta);
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new HashMap<>(enchantments);
    }

    /** The item's custom NBT tags. */
    public Map<String, Object> getTags() {
        return tags;
    }
}
