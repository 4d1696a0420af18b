// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.inventory;

public class AnvilInventory extends Inventory {
    public AnvilInventory() {
        super(3);
    }
}
