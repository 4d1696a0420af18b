// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private final int amount;
    private short durability;
    private ItemMeta meta;
    private Map<String, Object> tags = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public short getDurability() { return durability; }

    public void setDurability(short durability) { this.durability = durability; }

    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null || itemMeta.equals(new ItemMeta()) ? null : itemMeta.clone();
        return true;
    }

    public boolean hasItemMeta() { return meta != null; }

    /**
     * Stand-in only (not Bukkit API): the item's NBT tags, live. The NBT-API stand-in's NBTItem reads and writes
     * them (values Boolean, Integer, Long, String or List of String); they take part in equals and clone.
     */
    public Map<String, Object> standInTags() { return tags; }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.durability = durability;
        copy.meta = meta == null ? null : meta.clone();
        copy.tags = new LinkedHashMap<>();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof List<?> list ? new ArrayList<>(list) : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && s.type == type && s.amount == amount && s.durability == durability
                && Objects.equals(s.meta, meta) && s.tags.equals(tags);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability, meta, tags); }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", durability=" + durability : "")
                + (meta != null ? ", " + meta : "") + (tags.isEmpty() ? "" : ", tags=" + tags) + "}";
    }
}
