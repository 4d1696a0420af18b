// Stand-in for NBT-API (not served by any registry here).
package me.vallanex.grapplinghook.nbtapi;

import java.util.*;

import org.bukkit.inventory.ItemStack;

/** Works on a clone of the item, which getItem() returns. Absent keys read as false, 0 or null. */
public class NBTItem {
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item.clone();
    }

    public ItemStack getItem() { return item; }

    public boolean hasKey(String key) { return tags().containsKey(key); }

    public void removeKey(String key) { tags().remove(key); }

    public void setBoolean(String key, boolean value) { tags().put(key, value); }

    public boolean getBoolean(String key) { return tags().get(key) instanceof Boolean b && b; }

    public void setInteger(String key, int value) { tags().put(key, value); }

    public int getInteger(String key) { return tags().get(key) instanceof Number n ? n.intValue() : 0; }

    public void setLong(String key, long value) { tags().put(key, value); }

    public long getLong(String key) { return tags().get(key) instanceof Number n ? n.longValue() : 0; }

    public void setString(String key, String value) {
        if (value == null) {
            tags().remove(key);
        } else {
            tags().put(key, value);
        }
    }

    public String getString(String key) { return tags().get(key) instanceof String s ? s : null; }

    /** Live: changing it changes the item. */
    @SuppressWarnings("unchecked")
    public List<String> getStringList(String key) {
        if (!(tags().get(key) instanceof List)) {
            tags().put(key, new ArrayList<String>());
        }
        return (List<String>) tags().get(key);
    }

    /**
     * In this stub the tags sit in a plain map on the item, not in Minecraft NBT as they do in
     * NBT-API.
     */
    private Map<String, Object> tags() { return item.standInTags(); }
}
