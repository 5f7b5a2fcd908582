// Stand-in for the Bukkit 1.12 API: two input slots and the output at index 2.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class AnvilInventory extends Inventory {

    public AnvilInventory() {
        super(InventoryType.ANVIL, 3);
    }
}
