/*
 * Wraps a fishing-rod item whose state (use limits, distance limit, latch block, throw and rappel
 * times, rappelling flag) is held in a GrapplingHookData built from that item, and drives a hook
 * from throw through latch and rappel to finish. A throw passes permission, cooldown and event
 * checks, clears the previous latch and stamps the throw time. Latching anchors the hook to an
 * invisible armor stand kept as block metadata, and rappelling starts a RappelTask. Finish clears
 * the latch and spends one use on limited hooks, destroying the item when none remain. After each
 * state change, refresh hands ItemUtil.replaceItem the held item and a re-rendered copy, then
 * keeps what it returns.
 */
package me.vallanex.grapplinghook;

import java.util.ArrayList;
import java.util.List;

import me.vallanex.grapplinghook.event.PlayerLatchBlockEvent;
import me.vallanex.grapplinghook.event.PlayerLatchEntityEvent;
import me.vallanex.grapplinghook.event.PlayerRappelEvent;
import me.vallanex.grapplinghook.event.PlayerThrowEvent;
import me.vallanex.grapplinghook.tasks.RappelTask;
import me.vallanex.grapplinghook.tasks.RetractTask;
import me.vallanex.grapplinghook.utils.EventUtil;
import me.vallanex.grapplinghook.utils.ItemUtil;
import me.vallanex.grapplinghook.utils.LocationUtil;
import me.vallanex.grapplinghook.utils.MessageUtil;
import me.vallanex.grapplinghook.utils.SoundUtil;
import me.vallanex.grapplinghook.utils.TimeUtil;
import me.vallanex.grapplinghook.utils.VelocityUtil;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class GrapplingHook {

	/**
	 * Joined with the current throw time to form the metadata key, so each throw's armor stand is
	 * stored under its own entry on the block.
	 */
	private static final String latchMetadataKey = "GrapplingHookLatch";

	/**
	 * Placeholder value written into lore when a hook has no use or distance limit.
	 */
	private static final String unlimitedAttribute = "Unlimited";
	
	/**
	 * Not final because refresh replaces it with whatever ItemUtil.replaceItem returns.
	 */
	private ItemStack item;
	private final GrapplingHookData data;
	
	private GrapplingHook(ItemStack item) {
		this.item = item;
		this.data = new GrapplingHookData(item);
	}
	
	private GrapplingHook(ItemStack item, int uses, int distance, List<String> lore, 
			List<String> blocks, boolean autoActivate, boolean autoRetract, 
			boolean pullMob, boolean rappelMob, List<String> mobs, boolean glowing) {
		this.item = item;
		this.data = new GrapplingHookData(item, uses, distance, lore, blocks,
				autoActivate, autoRetract, pullMob, rappelMob, mobs, glowing);
	}
	
	/**
	 * The main hand is checked first, so a hook in both hands resolves to the main-hand one;
	 * returns null when neither hand holds a hook.
	 */
	public static GrapplingHook get(Player player) {
		GrapplingHook hook = get(player.getInventory().getItemInMainHand());
		if (hook != null) {
			return hook;
		}
		return get(player.getInventory().getItemInOffHand());
	}
	
	private static GrapplingHook get(ItemStack item) {
		if (is(item)) {
			return new GrapplingHook(item);
		}
		return null;
	}
	
	/**
	 * Null and air stacks are rejected before any hook data is read from them.
	 */
	public static boolean is(ItemStack item) {
		if (item == null || item.getType() == Material.AIR) {
			return false;
		} else {
			GrapplingHookData data = GrapplingHookData.create(item);
			if (data.is()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a single fishing rod; glowing adds Lure 1 with enchantments hidden, so the rod shows
	 * the enchantment glint without enchantment text. Lore is not set here but rendered later by
	 * getItem.
	 */
	public static GrapplingHook create(String name, int uses, int distance, List<String> lore, 
			List<String> blocks, boolean autoActivate, boolean autoRetract, 
			boolean pullMob, boolean rappelMob, List<String> mobs, boolean glowing) {
		ItemStack item = new ItemStack(Material.FISHING_ROD, 1);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(MessageUtil.colorize(name));
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		if (glowing) {
			meta.addEnchant(Enchantment.LURE, 1, true);
		}
		item.setItemMeta(meta);
		return new GrapplingHook(item, uses, distance, lore, blocks, autoActivate, 
				autoRetract, pullMob, rappelMob, mobs, glowing);
	} 
	
	public ItemStack getItem() {
		return updateLore(data.getItem());
	}
	
	public ItemStack getRawItem() {
		return item;
	}
	
	public boolean hasUses() {
		return !data.isUnlimitedUse();
	}
	
	public int getUses() {
		return data.getUses();
	}
	
	public int getUseCount() {
		return data.getUseCount();
	}
	
	public boolean isRappelling() {
		return data.isRappelling();
	}
	
	public int getUsesLeft() {
		return data.getUsesLeft();
	}
	
	/**
	 * Unlimited hooks are never broken; limited ones break only when exactly zero uses are left.
	 */
	public boolean isBroken() {
		if (hasUses() && getUsesLeft() == 0) {
			return true;
		}
		return false;
	}
	
	public int getDistance() {
		return data.getDistance();
	}
	
	public boolean hasDistance() {
		return data.hasDistance();
	}
	
	public boolean hasLatch() {
		return data.hasLatch();
	}
	
	public Block getLatch() {
		return data.getLatch();
	}
	
	public boolean isAutoActivate() {
		return data.getAutoActivate();
	}
	
	/**
	 * The armor stand anchoring the hook is kept as block metadata, under a key of its own throw so
	 * that hooks latched on one block keep their own stands. Its passengers (the hook) are
	 * removed first, then the stand and the metadata. The NBT latch is cleared only when a latch
	 * block resolves.
	 */
	private void removeLatch() {
		Block latch = getLatch();
		if (latch != null) {
			// The key uses the stored throw time, so this must run before a new throw time is set,
			// or the stand from the previous throw would not be found.
			String key = latchMetadataKey + getThrowTime();
			if (latch.hasMetadata(key)) {
				ArmorStand armorStand = (ArmorStand) latch.getMetadata(key).get(0).value();
				for (Entity entity : armorStand.getPassengers()) {
					entity.remove();
				}
				armorStand.eject();
				armorStand.remove();
				latch.removeMetadata(key, GrapplingHookPlugin.getInstance());
			}
			data.removeLatch();
		}
	}
	
	/**
	 * With no distance limit every distance passes; otherwise the limit itself is inclusive.
	 */
	private boolean isValidDistance(int distance) {
		if (hasDistance()) {
			if (distance <= getDistance()) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	private boolean canThrow(Player player) {
		// Throw and rappel cooldowns are both measured from the last stored times, and the event
		// is fired only after the other checks pass, because && short-circuits. Any failure sends
		// the cannot-use message.
		if (GrapplingHookPlugin.getInstance().canUse(player) && 
				(TimeUtil.milliseconds() - getThrowTime() >= Config.throwCooldown()) && 
				(TimeUtil.milliseconds() - getRappelTime() >= Config.rappelCooldown()) &&
				EventUtil.callEvent(new PlayerThrowEvent(player, this))) {
			return true;
		} else {
			player.sendMessage(MessageUtil.create(Config.messageCannotUse()).colorize().getMessage());
			return false;
		}
	}
	
	private boolean canPull(Entity entity) {
		// An empty mob list allows every entity type; otherwise the entity type's toString must
		// appear in the list.
		if (data.getPullMob() && entity != null && (data.getMobs().isEmpty() || data.getMobs().contains(entity.getType().toString())) ) {
			return true;
		}
		return false;
	}
	
	private boolean canLatch(Player player, Block block) {
		// The distance is truncated by the int cast: a block 30.9 blocks away counts as 30 and
		// passes a limit of 30.
		if (block != null && !block.isEmpty() && (data.getBlocks().isEmpty() || data.getBlocks().contains(block.getType().toString())) 
				&& isValidDistance((int) player.getLocation().distance(block.getLocation())) 
				&& EventUtil.callEvent(new PlayerLatchBlockEvent(player, this, block))) {
			return true;
		}
		return false;
	}
	
	private boolean canLatch(Player player, Entity entity) {
		// Entity latching needs rappelMob and uses the same mob filter as pulling.
		if (data.getRappelMob() && entity != null && (data.getMobs().isEmpty() || data.getMobs().contains(entity.getType().toString()))
				&& EventUtil.callEvent(new PlayerLatchEntityEvent(player, this, entity))) {
			return true;
		}
		return false;
	}
	
	private boolean canRappel(Player player) {
		// The rappel event is fired only when the hook is not already rappelling.
		if (!isRappelling() && EventUtil.callEvent(new PlayerRappelEvent(player, this))) {
			return true;
		}
		return false;
	}
	
	private void setThrowTime(long milliseconds) {
		data.setThrowTime(milliseconds);
	}
	
	private long getRappelTime() {
		return data.getRappelTime();
	}
	
	private void setRappelTime(long milliseconds) {
		data.setRappelTime(milliseconds);
	}
	
	private void setRappeling(boolean value) {
		data.setRappeling(value);
	}
	
	private long getThrowTime() {
		return data.getThrowTime();
	}
	
	private void setLatch(Block block) {
		data.setLatch(block);
	}
	
	private List<String> getLore() {
		return data.getLore();
	}
	
	/**
	 * Each lore line has its placeholders replaced with numbers or the unlimited text and is then
	 * colorized; the given item is changed in place and returned.
	 */
	private ItemStack updateLore(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		List<String> loreFormatted = new ArrayList<String>();
		for (String string : getLore()) {
			loreFormatted.add(
					MessageUtil.create(string)
					.replace("USES", hasUses() ? String.valueOf(getUses()) : unlimitedAttribute)
					.replace("USES_LEFT", hasUses() ? String.valueOf(getUsesLeft()) : unlimitedAttribute)
					.replace("USE_COUNT", hasUses() ? String.valueOf(getUseCount()) : unlimitedAttribute)
					.replace("DISTANCE", hasDistance() ? String.valueOf(getDistance()) : unlimitedAttribute)
					.colorize().getMessage());
		}
		meta.setLore(loreFormatted);
		item.setItemMeta(meta);
		return item;
	}
	
	private void refresh(Player player) {
		// getItem re-renders lore from the data's item before the swap, and durability is then set
		// on the newly stored item.
		this.item = ItemUtil.replaceItem(player, this.item, getItem());
		updateDurability();
	}
	
	private void use() {
		data.use();
	}
	
	private void updateDurability() {
		if (hasUses()) {
			// The remaining share of uses is scaled to the material's durability and rounded up.
			// For example, 10 uses, 3 used and a max of 64 give ceil(0.7 × 64) = 45, so the damage
			// set is 64 − 45 = 19.
			int durability = (int) Math.ceil((1.0*(getUses() - getUseCount()) / getUses()) * item.getType().getMaxDurability());
			ItemUtil.setDurability(item, item.getType().getMaxDurability()-durability);
		}
	}
	
	private void autoRetract(Player player, Entity hook) {
		new RetractTask(player, hook).start();
	}
	
	private void destroy(Player player) {
		Log.debug(player, "Hook broken");
		ItemUtil.remove(player, item);
		SoundUtil.play(player, Config.breakSound());
	}
	
	/**
	 * removeLatch runs before setThrowTime so that it still finds the previous throw's stand. When
	 * the checks fail, nothing changes apart from the message.
	 */
	public boolean throwHook(Player player, Entity hook) {
		if (canThrow(player)) {
			removeLatch();
			setRappeling(false);
			setThrowTime(TimeUtil.milliseconds());
			refresh(player);
			hook.setVelocity(hook.getVelocity().multiply(Config.throwSpeedMultiplier()));
			if (data.getAutoRetract()) {
				autoRetract(player, hook);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Retracting clears the latch and the rappel flag without spending a use.
	 */
	public void retract(Player player) {
		removeLatch();
		setRappeling(false);
		refresh(player);
	}
	
	public boolean pull(Player player, Entity entity) {
		if (canPull(entity)) {
			Log.debug(player, "Pulling " + entity.getType().toString());
			VelocityUtil.pullEntitySlightly(entity, player.getLocation(), Config.pullMultiplier());
			return true;
		}
		return false;
	}
	
	/**
	 * Clears any earlier latch before storing the new block, so at most one stand per throw is
	 * kept in the data.
	 */
	private void latchBlock(Player player, FishHook hook, Block block) {
		Log.debug(player, "Latch set: " + block.getType().toString());
		removeLatch();
		setLatch(block);
		refresh(player);
		// Spawned out of sight, moved to the block center one tick later
		ArmorStand armorStand = block.getWorld().spawn(new Location(block.getWorld(), 0, -1000, 0), ArmorStand.class);
		armorStand.setGravity(false);
		armorStand.setVisible(false);
		armorStand.setSmall(true);
		armorStand.setArms(false);
		armorStand.setMarker(true);
		armorStand.setBasePlate(false);
		armorStand.setCollidable(false);
		// Riding the stand makes the hook follow it to the block center; gravity is turned off so
		// it stays there.
		armorStand.addPassenger(hook);
		hook.setGravity(false);
		hook.setBounce(true);
		// Stored under the same throw-time key that removeLatch later builds.
		block.setMetadata(latchMetadataKey + getThrowTime(), new FixedMetadataValue(GrapplingHookPlugin.getInstance(), armorStand));
		SoundUtil.play(block, Config.latchSound());
		// Runs one tick later; auto rappel checks canRappel again at that point, because the hook
		// may already be rappelling.
		new BukkitRunnable() {
			@Override
			public void run() {
				armorStand.teleport(LocationUtil.getCenter(block.getLocation()));
				if (isAutoActivate() && canRappel(player)) {
					Log.debug(player, "Auto rappel");
					rappel(player);
				}
			}
		}.runTaskLater(GrapplingHookPlugin.getInstance(), 1);
	}
	
	public boolean latch(Player player, FishHook hook, Block block) {
		if (canLatch(player, block)) {
			latchBlock(player, hook, block);
			return true;
		}
		return false;
	}
	
	public boolean latch(Player player, FishHook hook, Entity entity) {
		if (canLatch(player, entity)) {
			// The hook anchors to the block at the entity's current location, not to the entity,
			// so it does not follow the entity afterwards.
			latchBlock(player, hook, entity.getLocation().getBlock());
			return true;
		}
		return false;
	}
	
	public void rappel(Player player) {
		if (canRappel(player)) {
			Log.debug(player, "Rappel started");
			setRappeling(true);
			setRappelTime(TimeUtil.milliseconds());
			refresh(player);
			new RappelTask(player, this).start();
			SoundUtil.play(player, Config.rappelSound());
		}
	}
	
	/**
	 * The first refresh shows the cleared latch and rappel flag; on limited hooks, a second
	 * refresh after use() updates lore and durability to the new count before the broken check
	 * removes the item.
	 */
	public void finish(Player player) {
		Log.debug(player, "Rappel completed");
		setRappeling(false);
		removeLatch();
		refresh(player);
		GrapplingHookPlugin.getInstance().setNoFall(player);
		if (hasUses()) {
			use();
			refresh(player);
			Log.debug(player, String.format("%d use(s) left out of %d", getUsesLeft(), getUses()));
			if (isBroken()) {
				destroy(player);
			}
		}
	}
	
	/**
	 * Only the latch is removed; the rappel flag and use count stay as they are.
	 */
	public void cancel() {
		removeLatch();
	}
}
