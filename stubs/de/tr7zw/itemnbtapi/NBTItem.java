// Stand-in for Item-NBT-API: custom NBT tags of a copy of an item; getItem hands the tagged copy
// back. A missing string reads as null, a missing integer as 0 and a missing boolean as false.
package de.tr7zw.itemnbtapi;

import org.bukkit.inventory.ItemStack;

public class NBTItem {

    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = new ItemStack(item);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setString(String key, String value) {
        item.getTags().put(key, value);
    }

    public String getString(String key) {
        Object value = item.getTags().get(key);
        return value instanceof String ? (String) value : null;
    }

    public void setInteger(String key, Integer value) {
        item.getTags().put(key, value);
    }

    public Integer getInteger(String key) {
        Object value = item.getTags().get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void setBoolean(String key, Boolean value) {
        item.getTags().put(key, value);
    }

    public Boolean getBoolean(String key) {
        return Boolean.TRUE.equals(item.getTags().get(key));
    }
}
