/*
 * Cancels any click in an anvil inventory that involves an item GrapplingHook.is accepts, so such
 * items cannot be moved in that inventory by clicking.
 */
package me.vallanex.grapplinghook.listeners;

import me.vallanex.grapplinghook.GrapplingHook;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.AnvilInventory;

public final class InventoryListener implements Listener {

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent e) {
        // Both the cursor and the clicked slot are checked, covering both placing and picking up
        // the item.
        if (e.getInventory() instanceof AnvilInventory && (GrapplingHook.is(e.getCursor()) || GrapplingHook.is(e.getCurrentItem()))) {
            e.setCancelled(true);
        }
    }

}
