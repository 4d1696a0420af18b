// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.*;

public class CraftItemEvent extends InventoryClickEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Recipe recipe;

    /** Stand-in constructor; table: slot 0 the result, 1-9 the grid. */
    public CraftItemEvent(Recipe recipe, HumanEntity whoClicked, Inventory table, ItemStack cursor,
            ItemStack currentItem, int slot) {
        super(whoClicked, table, cursor, currentItem, slot);
        this.recipe = recipe;
    }

    public Recipe getRecipe() { return recipe; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
