package me.vallanex.grapplinghook.utils;

import java.util.HashMap;
import java.util.NoSuchElementException;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Misc. item utility class
 */
public final class ItemUtil {

    /**
     * Gets the inventory slot of the first occurrence of an item in a player's
     * inventory, -106 for off hand slot
     *
     * @param player player to search
     * @param item item to search for
     * @return slot of item
     * @throws NoSuchElementException when item is not found in a player's inventory
     */
    public static int getItemStackSlot(Player player, ItemStack item) throws NoSuchElementException {
        // Each match is checked again with equals; HashMap iteration order is unspecified, so
        // "first" means the first key iterated.
        HashMap<Integer, ? extends ItemStack> items = player.getInventory().all(item);

        for (int i : items.keySet()) {
            if (items.get(i).equals(item))
                return i;
        }

        // The off hand is checked only after the slots returned by all, and is reported as -106
        // rather than a real index.
        if (!(player.getInventory().getItemInOffHand() == null)
                && player.getInventory().getItemInOffHand().equals(item))
            return -106;

        throw new NoSuchElementException("Item " + item.toString() + " not found in player inventory");
    }

    /**
     * Gets the inventory slots of all items matching a given material in a
     * player's inventory
     *
     * @param player player to search
     * @param type material to search for
     * @return HashMap containing ItemStacks and their corresponding slot numbers
     */
    public static HashMap<Integer, ItemStack> getMaterialSlots(Player player, Material type) {
        HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
        items.putAll(player.getInventory().all(type));
        // The off-hand stack goes in under key -106, which setItemStackSlot maps back to the off
        // hand.
        if (!(player.getInventory().getItemInOffHand() == null)
                && player.getInventory().getItemInOffHand().getType().equals(type))
            items.put(-106, player.getInventory().getItemInOffHand());

        return items;
    }

    /**
     * Sets the ItemStack in a given inventory slot.
     *
     * @param player player to edit inventory
     * @param slot slot to edit
     * @param item item to set
     */
    public static void setItemStackSlot(Player player, int slot, ItemStack item) {
        // -106 is the off-hand marker produced by getItemStackSlot and getMaterialSlots.
        if (slot == -106) {
            player.getInventory().setItemInOffHand(item);
        } else {
            player.getInventory().setItem(slot, item);
        }
    }

    /**
     * Sets the durability of an ItemStack
     *
     * @param item item to set durability
     * @param durability durability to set
     */
    public static void setDurability(ItemStack item, int durability) {
        // Values outside the short range wrap, e.g. 40000 becomes -25536.
        item.setDurability((short) durability);
    }

    /**
     * Replaces an item in a player's inventory.
     *
     * @param player player to edit inventory
     * @param from item to look for
     * @param to item to replace with
     * @return item now in the replaced slot
     * @throws RuntimeException item was not found
     */
    public static ItemStack replaceItem(Player player, ItemStack from, ItemStack to) {
        ItemStack[] items = player.getInventory().getContents();
        // Only the first matching slot in getContents order is replaced; empty slots are skipped.
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].equals(from)) {
                player.getInventory().setItem(i, to);
                // Returns what the inventory now holds at that slot, not the passed stack.
                return player.getInventory().getItem(i);
            }
        }

        throw new RuntimeException("Failed to replace item");
    }

    /**
     * Removes an item from a player's inventory.
     *
     * @param player player to edit inventory
     * @param item item to remove
     */
    public static void remove(Player player, ItemStack item) {
        player.getInventory().remove(item);
        final ItemStack itemInOffHand = player.getInventory().getItemInOffHand();
        // The off hand is cleared separately, and only when its stack equals the given item.
        if (itemInOffHand != null && item.equals(itemInOffHand)) {
            player.getInventory().setItemInOffHand(null);
        }
    }

}
