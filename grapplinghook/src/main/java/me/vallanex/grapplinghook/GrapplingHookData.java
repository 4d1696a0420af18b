/*
 * Wraps a hook item in an NBTItem and keeps every piece of hook state as a key on it. The long
 * constructor marks the item as a hook and writes every key. The one-argument constructor and
 * create only wrap an existing item, for reading or updating it. Changes are read back through
 * nbti.getItem(), which getItem returns and replaceItem hands to ItemUtil together with the
 * original stack. Times are epoch milliseconds from TimeUtil, and the latch is a location string
 * from LocationUtil.
 */
package me.vallanex.grapplinghook;

import java.util.ArrayList;
import java.util.List;

import me.vallanex.grapplinghook.nbtapi.NBTItem;
import me.vallanex.grapplinghook.utils.ItemUtil;
import me.vallanex.grapplinghook.utils.LocationUtil;
import me.vallanex.grapplinghook.utils.TimeUtil;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * All hook state is stored as NBT keys on the item via NBTItem, so it survives with the item
 * itself.
 */
public class GrapplingHookData {

	/**
	 * Every value is stored under one of these key names, so renaming a key means items that
	 * already exist lose the value stored under the old name.
	 */
	private static final String grapplingHookNbtTag = "GrapplingHook";
	private static final String rappelTimeNbtTag = "GrapplingHookRappelTime";
	private static final String throwTimeNbtTag = "GrapplingHookThrowTime";
	private static final String latchNbtTag = "GrapplingHookLatch";
	private static final String useCountNbtTag = "GrapplingHookUseCount";
	private static final String usesNbtTag = "GrapplingHookUses";
	private static final String rappelingNbtTag = "GrapplingHookRappeling";
	private static final String distanceNbtTag = "GrapplingHookDistance";
	private static final String loreNbtTag = "GrapplingHookLore";
	private static final String blocksNbtTag = "GrapplingHookBlocks";
	private static final String autoActivateNbtTag = "GrapplingHookAutoActivate";
	private static final String autoRetractNbtTag = "GrapplingHookAutoRetract";
	private static final String pullMobNbtTag = "GrapplingHookPullMob";
	private static final String rappelMobNbtTag = "GrapplingHookRappelMob";
	private static final String mobsNbtTag = "GrapplingHookMobs";
	private static final String glowingNbtTag = "GrapplingHookGlowing";
	
	/**
	 * Every getter and setter goes through this wrapper, so a value set here is seen at once by
	 * the getters of the same object.
	 */
	private final NBTItem nbti;
	/**
	 * Kept only so replaceItem can pass ItemUtil the original stack alongside the tagged one.
	 */
	private final ItemStack item;
	
	/**
	 * Writes nothing; check is() before trusting what the getters return.
	 */
	public GrapplingHookData(ItemStack item) {
		this.nbti = new NBTItem(item);
		this.item = item;
	}
	
	/**
	 * With useCount at 0 and rappeling false, a new hook with uses=5 has getUsesLeft of 5.
	 */
	public GrapplingHookData(ItemStack item, int uses, int distance, List<String> lore, 
			List<String> blocks, boolean autoActivate, boolean autoRetract, 
			boolean pullMob, boolean rappelMob, List<String> mobs, boolean glowing) {
		// Both times start at 0, so the first throw is never held back by a cooldown.
		this(item);
		nbti.setBoolean(grapplingHookNbtTag, true);
		setUses(uses);
		setUseCount(0);
		setDistance(distance);
		setRappelTime(0);
		setThrowTime(0);
		setRappeling(false);
		setLore(lore);
		setBlocks(blocks);
		setAutoActivate(autoActivate);
		setAutoRetract(autoRetract);
		setPullMob(pullMob);
		setRappelMob(rappelMob);
		setMobs(mobs);
		setGlowing(glowing);
	}
	
	/**
	 * This setter is private, like the other feature-flag and list setters, so those values are
	 * set only by the full constructor.
	 */
	private void setGlowing(boolean value) {
		nbti.setBoolean(glowingNbtTag, value);
	}
	
	public boolean getGlowing() {
		return nbti.getBoolean(glowingNbtTag);
	}
	
	/**
	 * Clears and refills the NBT list in place rather than assigning a new list.
	 */
	private void setMobs(List<String> list) {
		nbti.getStringList(mobsNbtTag).clear();
		nbti.getStringList(mobsNbtTag).addAll(list);
	}
	
	/**
	 * Returns a copy, so callers can change it without touching the NBT.
	 */
	public List<String> getMobs() {
		List<String> value = new ArrayList<>();
		for (String str : nbti.getStringList(mobsNbtTag)) {
			value.add(str);
		}
		return value;
	}
	
	private void setPullMob(boolean value) {
		nbti.setBoolean(pullMobNbtTag, value);
	}
	
	private void setRappelMob(boolean value) {
		nbti.setBoolean(rappelMobNbtTag, value);
	}
	
	public boolean getRappelMob() {
		return nbti.getBoolean(rappelMobNbtTag);
	}
	
	public boolean getPullMob() {
		return nbti.getBoolean(pullMobNbtTag);
	}
	
	private void setAutoActivate(boolean value) {
		nbti.setBoolean(autoActivateNbtTag, value);
	}
	
	public boolean getAutoActivate() {
		return nbti.getBoolean(autoActivateNbtTag);
	}
	
	private void setAutoRetract(boolean value) {
		nbti.setBoolean(autoRetractNbtTag, value);
	}
	
	public boolean getAutoRetract() {
		return nbti.getBoolean(autoRetractNbtTag);
	}
	
	/**
	 * Clears and refills like setMobs; a null list fails at addAll after the old entries are
	 * already gone.
	 */
	private void setBlocks(List<String> list) {
		nbti.getStringList(blocksNbtTag).clear();
		nbti.getStringList(blocksNbtTag).addAll(list);
	}
	
	/**
	 * Copies like getMobs, so editing the result leaves the item unchanged.
	 */
	public List<String> getBlocks() {
		List<String> value = new ArrayList<>();
		for (String str : nbti.getStringList(blocksNbtTag)) {
			value.add(str);
		}
		return value;
	}
	
	public GrapplingHookData setRappelTime(long time) {
		nbti.setLong(rappelTimeNbtTag, time);
		return this;
	}
	
	/**
	 * Returns this, so calls can chain, for example updateRappelTime().setRappeling().
	 */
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
	
	/**
	 * Block locations have whole coordinates, so the stored text is like world,10.0,64.0,-3.0 and
	 * getLatch reads back the same block.
	 */
	public GrapplingHookData setLatch(Block block) {
		nbti.setString(latchNbtTag, LocationUtil.toString(block.getLocation()));
		return this;
	}
	
	/**
	 * No upper bound: counting past uses makes getUsesLeft negative.
	 */
	public GrapplingHookData use() {
		// Reads the current count and writes it plus one, e.g. 3 becomes 4, which lowers
		// getUsesLeft by one.
		nbti.setInteger(useCountNbtTag, getUseCount() + 1);
		return this;
	}
	
	public GrapplingHookData setUses(int uses) {
		nbti.setInteger(usesNbtTag, uses);
		return this;
	}
	
	public GrapplingHookData setUseCount(int useCount) {
		nbti.setInteger(useCountNbtTag, useCount);
		return this;
	}
	
	public GrapplingHookData setDistance(int distance) {
		nbti.setInteger(distanceNbtTag, distance);
		return this;
	}
	
	/**
	 * Public and chainable, unlike setMobs and setBlocks, so the stored lore can be replaced after
	 * the hook is created.
	 */
	public GrapplingHookData setLore(List<String> lore) {
		nbti.getStringList(loreNbtTag).clear();
		nbti.getStringList(loreNbtTag).addAll(lore);
		return this;
	}
	
	/**
	 * A missing key or a value of 0 or less means no distance limit.
	 */
	public boolean hasDistance() {
		return (nbti.hasKey(distanceNbtTag) && getDistance() > 0);
	}
	
	public int getDistance() {
		return nbti.getInteger(distanceNbtTag);
	}
	
	public List<String> getLore() { // Copy
		List<String> copy = new ArrayList<>();
		for (String str : nbti.getStringList(loreNbtTag)) {
			copy.add(str);
		}
		return copy;
	}
	
	/**
	 * Marks a rappel as in progress; setRappeling(false) clears it.
	 */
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
	
	public int getUseCount() {
		return nbti.getInteger(useCountNbtTag);
	}
	
	/**
	 * Example: uses=10 and useCount=3 gives 7. This is meaningless when uses is 0 (unlimited).
	 */
	public int getUsesLeft() {
		return getUses() - getUseCount();
	}
	
	public ItemStack getItem() {
		return nbti.getItem();
	}
	
	/**
	 * A uses value of 0 marks an unlimited hook.
	 */
	public boolean isUnlimitedUse() {
		// Only exactly 0 counts as unlimited; uses=-1 with useCount=0 counts as limited and gives
		// getUsesLeft of -1.
		if (getUses() == 0) {
			return true;
		}
		return false;
	}
	
	public boolean is() {
		// The marker key must be present and true. Other plugins' rods fail here.
		if (!nbti.hasKey(grapplingHookNbtTag) || nbti.getBoolean(grapplingHookNbtTag) == false) {
			return false;
		}
		return true;
	}

	public boolean isRappelling() {
		return nbti.getBoolean(rappelingNbtTag);
	}
	
	public ItemStack replaceItem(Player player) {
		// Returns whatever ItemUtil.replaceItem gives for the original stack and the NBT-tagged
		// stack.
		return ItemUtil.replaceItem(player, item, nbti.getItem());
	}
	
	/**
	 * The latch is stored as a location string. Returns null when no latch is set.
	 */
	public Block getLatch() {
		if (nbti.hasKey(latchNbtTag)) {
			// LocationUtil splits the text on commas into a world name and x, y, z, the format
			// that setLatch wrote.
			return LocationUtil.fromString(nbti.getString(latchNbtTag)).getBlock();
		}
		return null;
	}
	
	public void removeLatch() {
		// After this, hasLatch is false and getLatch returns null.
		nbti.removeKey(latchNbtTag);
	}

	public long getThrowTime() {
		return nbti.getLong(throwTimeNbtTag);
	}

	public long getRappelTime() {
		return nbti.getLong(rappelTimeNbtTag);
	}
	
	public boolean hasLatch() {
		// Checks only that the key exists, without parsing it.
		return nbti.hasKey(latchNbtTag);
	}
	
	public static GrapplingHookData create(ItemStack item) {
		// Same as the one-argument constructor: it wraps the item and writes no keys.
		return new GrapplingHookData(item);
	}
}
