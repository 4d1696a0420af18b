// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps the clicker, top inventory, cursor, clicked item and slot exactly as passed; unlike
 * Bukkit, getSlot does no conversion from a raw view slot.
 */
public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final HumanEntity whoClicked;
    private final Inventory topInventory;
    private final ItemStack cursor;
    private final ItemStack currentItem;
    private final int slot;
    private boolean cancelled;

    /** Stand-in constructor; top: the open view's top inventory (e.g. an anvil). */
    public InventoryClickEvent(HumanEntity whoClicked, Inventory top, ItemStack cursor, ItemStack currentItem,
            int slot) {
        this.whoClicked = whoClicked;
        this.topInventory = top;
        this.cursor = cursor;
        this.currentItem = currentItem;
        this.slot = slot;
    }

    public Inventory getInventory() { return topInventory; }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public ItemStack getCursor() { return cursor; }

    public ItemStack getCurrentItem() { return currentItem; }

    public int getSlot() { return slot; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
