// Stand-in for the Bukkit 1.12 API: a click in an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {

    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private Result result = Result.DEFAULT;
    /**
     * The result and this cancelled flag are kept apart here, while in Bukkit cancelling sets the
     * result to DENY.
     */
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
