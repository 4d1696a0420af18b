// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.function.Predicate;

import org.bukkit.Material;

/** Stores clones of what is set or added; getItem returns the stored stack. */
public class Inventory {
    private final ItemStack[] slots;
    private final int storageSize;

    public Inventory(int size) {
        this(size, size);
    }

    /** addItem, all and remove see only the first storageSize slots. */
    protected Inventory(int size, int storageSize) {
        this.slots = new ItemStack[size];
        this.storageSize = storageSize;
    }

    public int getSize() { return slots.length; }

    public ItemStack[] getContents() { return slots.clone(); }

    public ItemStack getItem(int index) { return slots[index]; }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** No merging: each stack takes an empty slot. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = firstEmpty();
            if (free < 0) {
                left.put(i, items[i]);
            } else {
                setItem(free, items[i]);
            }
        }
        return left;
    }

    public HashMap<Integer, ItemStack> all(ItemStack item) { return find(stack -> stack.equals(item)); }

    public HashMap<Integer, ItemStack> all(Material material) { return find(stack -> stack.getType() == material); }

    public void remove(ItemStack item) {
        find(stack -> stack.equals(item)).keySet().forEach(slot -> slots[slot] = null);
    }

    /**
     * Private in this stub, while Bukkit's Inventory offers firstEmpty as a public method.
     */
    private int firstEmpty() {
        for (int slot = 0; slot < storageSize; slot++) {
            if (slots[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    private HashMap<Integer, ItemStack> find(Predicate<ItemStack> test) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int slot = 0; slot < storageSize; slot++) {
            if (slots[slot] != null && test.test(slots[slot])) {
                found.put(slot, slots[slot]);
            }
        }
        return found;
    }
}
