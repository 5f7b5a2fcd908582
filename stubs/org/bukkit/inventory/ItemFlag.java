// Stand-in for the Bukkit 1.12 API.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_DESTROYS
}
