package me.vallanex.grapplinghook;

import me.vallanex.grapplinghook.nbtapi.NBTItem;
import me.vallanex.grapplinghook.utils.ItemUtil;
import me.vallanex.grapplinghook.utils.LocationUtil;
import me.vallanex.grapplinghook.utils.TimeUtil;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Represents the grappling hook item data.
 */
public class GrapplingHookData {
    /** Marks an item as a grappling hook. */
    private static final String grapplingHookNbtTag = "GrapplingHook";
    /** Save the timestamp of the time a rappel action was performed. */
    private static final String rappelTimeNbtTag = "GrapplingHookRappelTime";
    /** Save the timestamp of the time the item was thrown. */
    private static final String throwTimeNbtTag = "GrapplingHookThrowTime";
    /** Save the latch position to a {@link org.bukkit.Location} value. */
    private static final String latchNbtTag = "GrapplingHookLatch";
    /** Uses remaining for the grappling hook. */
    private static final String usesNbtTag = "GrapplingHookUses";
    /** Total number of possible uses. */
    private static final String maxUsesNbtTag = "GrapplingHookMaxUses";
    /** Whether a rappel action is in progress. */
    private static final String rappelingNbtTag = "GrapplingHookRappeling";
    /** Grappling hook range (attach limit) */
    private static final String distanceNbtTag = "GrapplingHookDistance";

    /**
     * All state lives in the item NBT through this wrapper. Setters write to it and getItem
     * returns the tagged stack.
     */
    private final NBTItem nbti;

    private final ItemStack item;

    public GrapplingHookData(ItemStack item) {
        nbti = new NBTItem(item);
        this.item = item;
    }

    public GrapplingHookData(ItemStack item, int uses, int distance) {
        // The stored uses start equal to max uses. Both timestamps start at 0 so no cooldown
        // applies at first.
        this(item);
        nbti.setBoolean(grapplingHookNbtTag, true);
        setUses(uses);
        setMaxUses(uses);
        setDistance(distance);
        setRappelTime(0L);
        setThrowTime(0L);
        setRappeling(false);
    }

    public GrapplingHookData setRappelTime(long time) {
        nbti.setLong(rappelTimeNbtTag, time);
        return this;
    }

    public GrapplingHookData updateRappelTime() {
        return setRappelTime(TimeUtil.milliseconds());
    }

    public GrapplingHookData setThrowTime(long time) {
        nbti.setLong(throwTimeNbtTag, time);
        return this;
    }

    public GrapplingHookData updateThrowTime() {
        return setThrowTime(TimeUtil.milliseconds());
    }

    public GrapplingHookData setLatch(Block block) {
        // The latch is stored as a location string. getLatch parses it back with
        // LocationUtil.fromString.
        nbti.setString(latchNbtTag, LocationUtil.toString(block.getLocation()));
        return this;
    }


    public GrapplingHookData decUses() {
        nbti.setInteger(usesNbtTag, getUses() - 1);
        return this;
    }

    public GrapplingHookData setUses(int uses) {
        nbti.setInteger(usesNbtTag, uses);
        return this;
    }

    public GrapplingHookData setMaxUses(int uses) {
        nbti.setInteger(maxUsesNbtTag, uses);
        return this;
    }

    public GrapplingHookData setDistance(int distance) {
        nbti.setInteger(distanceNbtTag, distance);
        return this;
    }

    public boolean hasDistance() {
       // A distance of 0 or less, or a missing key, means unlimited range.
       return nbti.hasKey(distanceNbtTag) && getDistance() > 0;
    }

    public int getDistance() {
        return nbti.getInteger(distanceNbtTag);
    }

    public GrapplingHookData setRappeling() {
        return setRappeling(true);
    }

    public GrapplingHookData setRappeling(boolean value) {
        nbti.setBoolean(rappelingNbtTag, value);
        return this;
    }

    public int getUses() {
        return nbti.getInteger(usesNbtTag);
    }

    public int getMaxUses() {
        return nbti.getInteger(maxUsesNbtTag);
    }

    public ItemStack getItem() {
        return nbti.getItem();
    }

    /**
     * Whether the grappling hook uses are unlimited, i.e. the max uses are 0.
     */
    public boolean isUnlimitedUse() {
        // Only exactly 0 counts as unlimited.
        return getMaxUses() == 0;
    }

    public boolean is() {
        // Both the key and a true value are required, so an item tagged false is not treated as a
        // hook.
        return nbti.hasKey(grapplingHookNbtTag) && nbti.getBoolean(grapplingHookNbtTag);
    }

    public boolean isRappelling() {
        return nbti.getBoolean(rappelingNbtTag);
    }

    public ItemStack replaceItem(Player player) {
        // Swaps the original stack in the player inventory for the NBT-updated copy.
        return ItemUtil.replaceItem(player, item, nbti.getItem());
    }

    /**
     * Get the block the grappling hook is latched to, or null if there is no latch.
     */
    public Block getLatch() {
        // Returns null when no latch key is set. A present key is always parsed.
        if (nbti.hasKey(latchNbtTag)) {
            return LocationUtil.fromString(nbti.getString(latchNbtTag)).getBlock();
        }
        return null;
    }

    public void removeLatch() {
        nbti.removeKey(latchNbtTag);
    }

    public long getThrowTime() {
        return nbti.getLong(throwTimeNbtTag);
    }

    public long getRappelTime() {
        return nbti.getLong(rappelTimeNbtTag);
    }

    public boolean hasLatch() {
        return nbti.hasKey(latchNbtTag);
    }

    public static GrapplingHookData create(ItemStack item) {
        return new GrapplingHookData(item);
    }

    public static GrapplingHookData create(ItemStack item, int uses, int distance) {
        return new GrapplingHookData(item, uses, distance);
    }
}
