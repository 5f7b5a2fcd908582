// Stand-in for the Bukkit 1.12 API: the grid of a workbench changed.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class PrepareItemCraftEvent extends Event {

    private final Inventory inventory;

    public PrepareItemCraftEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
