// Stand-in for the Bukkit 1.12 API.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, WORKBENCH, ANVIL
}
