// Stand-in for the Bukkit 1.12 API: an item's name, lore, flags and unbreakable mark.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {

    private String displayName;
    private List<String> lore;
    private boolean unbreakable;
    private final Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);

    public ItemMeta() {
    }

    public ItemMeta(ItemMeta meta) {
        displayName = meta.displayName;
        setLore(meta.lore);
        unbreakable = meta.unbreakable;
        itemFlags.addAll(meta.itemFlags);
    }

    /** Null until a name is set. */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    /** A copy, or null without lore. */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public void addItemFlags(ItemFlag... flags) {
        for (ItemFlag flag : flags) {
            itemFlags.add(flag);
        }
    }
}
