// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.inventory;

import org.bukkit.Material;

/** 41 slots: 0-35 storage (0-8 hotbar), 36-39 armour, 40 off hand. */
public class PlayerInventory extends Inventory {
    private static final int OFF_HAND = 40;
    private int heldSlot;

    public PlayerInventory() {
        super(41, 36);
    }

    /** AIR when empty. */
    public ItemStack getItemInMainHand() { return orAir(getItem(heldSlot)); }

    public ItemStack getItemInOffHand() { return orAir(getItem(OFF_HAND)); }

    public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }

    public void setItemInOffHand(ItemStack item) { setItem(OFF_HAND, item); }

    public int getHeldItemSlot() { return heldSlot; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Held slot must be 0 to 8");
        }
        heldSlot = slot;
    }

    private static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR) : item; }
}
