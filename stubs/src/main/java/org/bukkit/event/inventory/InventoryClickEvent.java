/*
 * Slot indexes just the inventory open at creation, not Bukkit's whole two-part view.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the inventory the player has open. */
public class InventoryClickEvent {

    private final Player player;
    private final Inventory inventory;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player player, int slot) {
        this.player = player;
        this.inventory = player.getOpenInventory();
        this.slot = slot;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }

    public Player getWhoClicked() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
