package me.vallanex.grapplinghook;

import java.util.ArrayList;
import java.util.List;

import me.vallanex.grapplinghook.event.PlayerLatchEvent;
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
import org.bukkit.metadata.MetadataValue;

/**
 * Represents the grappling hook item wrapper class
 */
public class GrapplingHook {
    /**
     * Block metadata key under which the latch armor stand is stored. removeLatch reads it back
     * and latch writes it.
     */
    private static final String latchMetadataKey = "GrapplingHookLatch";
    /**
     * Lore text shown in place of a count when uses or distance have no limit, which is when the
     * stored value is 0.
     */
    private static final String unlimitedAttribute = "Unlimited";
    /**
     * Not final: refresh reassigns it to the stack that ItemUtil.replaceItem returns, so later
     * durability updates and broken act on that stack.
     */
    private ItemStack item;
    private final GrapplingHookData data;

    /**
     * Instantiates a new Grappling hook wrapper
     *
     * @param item the grappling hook item
     */
    public GrapplingHook(ItemStack item) {
        this.item = item;
        data = new GrapplingHookData(item);
    }

    /**
     * Instantiates a new Grappling hook wrapper
     *
     * @param item     the grappling hook item
     * @param uses     the max number of uses
     * @param distance the grappling hook range
     */
    public GrapplingHook(ItemStack item, int uses, int distance) {
        this.item = item;
        data = new GrapplingHookData(item, uses, distance);
    }

    /**
     * Returns the grappling hook.
     *
     * @return the grappling hook item
     */
    public ItemStack getItem() {
        // Lore is rebuilt from the config on every call, so the USES and DISTANCE placeholders
        // always show the current NBT values.
        return updateLore(data.getItem());
    }

    /**
     * Returns the raw data from the grappling hook item object.
     *
     * @return the raw grappling hook item
     */
    public ItemStack getRawItem() {
        return item;
    }

    /**
     * Updates the grappling hook item's lore with lore from
     * the config.
     *
     * @return the updated grappling hook item
     */
    private ItemStack updateLore(ItemStack item) {
        ItemMeta meta = item.getItemMeta();

        List<String> lore = new ArrayList<>();
        for (String line : Config.grapplingHookLore()) {
            // Each config line has USES and DISTANCE replaced before colorizing. For example,
            // "Uses: USES" becomes "Uses: 4", or "Uses: Unlimited" when max uses is 0.
            lore.add(MessageUtil.create(line)
                    .replace("USES", hasUses() ? String.valueOf(getUses()) : unlimitedAttribute)
                    .replace("DISTANCE", hasDistance() ? String.valueOf(getDistance()) : unlimitedAttribute)
                    .colorize().getMessage());
        }
        meta.setLore(lore);

        item.setItemMeta(meta);
        return item;
    }

    /**
     * Replaces the item in the player's inventory with the current
     * player item, to keep all data updated.
     *
     * @param player the player
     */
    private void refresh(Player player) {
        // Remove old item from player's inventory and replace with updated
        item = ItemUtil.replaceItem(player, item, getItem());
        // This runs after item is reassigned, so durability is set on the stack that is now in the
        // inventory.
        updateDurability();
    }

    /**
     * Whether the player hook has limited uses.
     *
     * @return true if the player hook does not have unlimited uses
     */
    public boolean hasUses() {
        return !data.isUnlimitedUse();
    }

    /**
     * Returns the max uses of the player hook.
     *
     * @return the max number of uses
     */
    public int getMaxUses() {
        return data.getMaxUses();
    }

    /**
     * Returns how many more uses the item has.
     *
     * @return the remaining uses
     */
    public int getUses() {
        return data.getUses();
    }

    /**
     * Decrease the remaining uses of the player hook by 1.
     */
    private void removeUse() {
        // Reaching 0 here makes stopRappel call broken.
        data.setUses(getUses() - 1);
    }

    /**
     * Updates the hook item durability.
     */
    private void updateDurability() {
        // Evenly distribute durability for visual feedback
        ItemUtil.setDurability(item, (int)Math.ceil(
                ((double)(getMaxUses() - getUses()) / (double)getMaxUses()) * item.getType().getMaxDurability()));
    }

    /**
     * Returns the time when the grappling hook was thrown.
     *
     * @return the timestamp
     */
    public long getThrowTime() {
        return data.getThrowTime();
    }

    /**
     * Updates the time when the grappling hook was thrown.
     */
    private void setThrowTime(long milliseconds) {
        data.setThrowTime(milliseconds);
    }

    /**
     * Returns the time when the rappel action started.
     *
     * @return the timestamp
     */
    public long getRappelTime() {
        return data.getRappelTime();
    }

    /**
     * Updates the time when the rappel action started.
     */
    private void setRappelTime(long milliseconds) {
        data.setRappelTime(milliseconds);
    }

    /**
     * Sets whether the grappling hook item is activated
     * or not.
     *
     * @param value whether an action is being performed
     */
    private void setRappeling(boolean value) {
        data.setRappeling(value);
    }

    /**
     * Whether the grappling hook is active.
     *
     * @return true if an action is being performed
     */
    public boolean isRappelling() {
        return data.isRappelling();
    }

    /**
     * Whether the plugin needs to keep track of
     * the number of uses for limiting.
     *
     * @return true if uses need to be updated
     */
    private boolean isLimitedUse() {
        // Only positive max uses are counted down. Max uses 0 never consumes a use.
        return getMaxUses() > 0;
    }

    /**
     * Updates the grappling hook item data with
     * the latch location.
     *
     * @param block the block the grappling hook
     *              is attached to
     * @see LocationUtil
     */
    public void setLatch(Block block) {
        data.setLatch(block);
    }

    /**
     * Removes the latch data from the grappling
     * hook item.
     *
     * @see ArmorStand
     */
    public void removeLatch() {
        Block block = data.getLatch();
        // Safe to call repeatedly; every call after the first returns here.
        if (block == null) {
            // Latch already removed
            return;
        }

        // Block metadata lives only in memory, so it can be missing while the NBT latch is still
        // set. The NBT key is cleared below in either case.
        if (block.hasMetadata(latchMetadataKey)) {
            ArmorStand latch = (ArmorStand)((MetadataValue)block.getMetadata(latchMetadataKey).get(0)).value();
            // Remove all hooks
            for (Entity entity : latch.getPassengers()) {
                entity.remove();
            }
            // Remove stand
            latch.eject();
            latch.remove();

            block.removeMetadata(latchMetadataKey, GrapplingHookPlugin.getInstance());
        }

        data.removeLatch();
    }

    /**
     * Whether there is a latch attached to
     * the grappling hook.
     *
     * @return true if grappling hook is attached to a block
     */
    public boolean hasLatch() {
        return data.hasLatch();
    }

    /**
     * Returns the attached block to the grappling
     * hook.
     *
     * @return the latch block
     */
    public Block getLatch() {
        return data.getLatch();
    }

    /**
     * Gets the grappling hook information for a player,
     * if applicable.
     *
     * @param player the player to get the item from
     * @return the grappling hook or null if player does
     *         not have a grappling hook
     */
    public static GrapplingHook get(Player player) {
        GrapplingHook hook;

        // Check main hand
        hook = get(player.getInventory().getItemInMainHand());
        // The main hand takes priority, so the off hand is only checked when the main hand holds
        // no hook.
        if (hook != null) {
            return hook;
        }

        // Check off hand
        return get(player.getInventory().getItemInOffHand());
    }

    /**
     * Gets grappling hook data, if applicable.
     *
     * @param item the item to check
     * @return the grappling hook data or null if the
     *         item is not a grappling hook
     * @see GrapplingHookData
     */
    private static GrapplingHook get(ItemStack item) {
        if (is(item)) {
            return new GrapplingHook(item);
        }

        return null;
    }

    /**
     * Whether an item is a grappling hook.
     *
     * @param item the item to check
     * @return true if the item is a grappling hook
     * @see GrapplingHookData
     */
    public static boolean is(ItemStack item) {
        // Short-circuits, so GrapplingHookData is never built for a null or air stack.
        return item != null
                && item.getType() != Material.AIR
                && GrapplingHookData.create(item).is();
    }

    /**
     * Creates a new grappling hook item instance
     * with unlimited uses and range.
     *
     * @return the grappling hook wrapper
     */
    public static GrapplingHook create() {
        // 0 means unlimited for both uses and distance.
        return create(0, 0);
    }

    /**
     * Creates a new grappling hook item instance
     * with unlimited range.
     *
     * @param uses the max number of uses of the hook
     * @return the grappling hook wrapper
     */
    public static GrapplingHook create(int uses) {
        return create(uses, 0);
    }

    /**
     * Creates a new grappling hook item instance.
     *
     * @param uses the max number of uses of the hook
     * @param distance the range of the hook
     * @return the grappling hook wrapper
     */
    public static GrapplingHook create(int uses, int distance) {
        ItemStack item = new ItemStack(Material.FISHING_ROD, 1);

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Config.grapplingHookDisplayName());
        // Hiding enchantments leaves the glow effect and conceals the enchantment added below.
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        if (Config.glowing()) {
            // Add fake glow
            meta.addEnchant(Enchantment.LURE, 1, true);
        }
        item.setItemMeta(meta);

        // The data constructor writes the marker tag, uses, max uses, distance and zeroed
        // timestamps into the item NBT.
        return new GrapplingHook(item, uses, distance);
    }

    /**
     * Whether the player can throw a grappling
     * hook. Checks permissions, cooldowns and the throw event.
     *
     * @param player the player clicking
     * @return true if the throw is allowed
     */
    public boolean canThrow(Player player) {
        // Both cooldowns count from timestamps that start at 0, so a new hook passes them. The
        // event fires last, so listeners only see throws that already passed permission and
        // cooldown checks. A cancelled event sends the same message as a failed check.
        if (GrapplingHookPlugin.getInstance().canUse(player)
                && TimeUtil.milliseconds() - getThrowTime() >= Config.throwCooldown()
                && TimeUtil.milliseconds() - getRappelTime() >= Config.rappelCooldown()
                && EventUtil.callEvent(new PlayerThrowEvent(player, this))) {
            return true;
        }
        player.sendMessage(MessageUtil.create(Config.messageCannotUse()).colorize().getMessage());
        return false;
    }

    /**
     * Prepares the grappling hook item for when it
     * launches and records the throw time.
     *
     * @param player the player throwing
     * @param hook the grappling hook entity
     */
    public void throwHook(Player player, Entity hook) {
        // Clear previous location
        removeLatch();
        // The latch and rappel flag are cleared before refresh so that the stack written to the
        // inventory carries the reset state and the new throw time.
        setRappeling(false);
        // Update cooldown time
        setThrowTime(TimeUtil.milliseconds());

        refresh(player);

        // Scale speed by the configured multiplier
        hook.setVelocity(hook.getVelocity().multiply(Config.throwSpeedMultiplier()));

        if (Config.autoRetract()) {
            autoRetract(player, hook);
        }
    }

    /**
     * Retracts a grappling hook.
     *
     * @param player the player who clicked to retract
     */
    public void retract(Player player) {
        // Reset latch data
        removeLatch();
        // refresh must follow the state changes, or the cleared latch would not reach the
        // inventory item.
        setRappeling(false);
        refresh(player);
    }

    /**
     * Whether the grappling hook is allowed to
     * bring in entities.
     *
     * @return true if hooks can pull in entities
     */
    public boolean canPull() {
        return Config.allowPull();
    }

    /**
     * Pulls an entity slightly toward a player.
     *
     * @param player the player who reeled in the entity
     * @param entity the entity attached to the hook
     */
    public void pull(Player player, Entity entity) {
        Log.debug(player, "Pulling " + entity.getType().toString());
        VelocityUtil.pullEntitySlightly(entity, player.getLocation(), Config.pullMultiplier());
    }

    /**
     * Whether the player can attach the hook
     * to a specific block. Checks the block, range and the latch event.
     *
     * @param player the player clicking
     * @param block the clicked block
     * @return true if the action is allowed
     */
    public boolean canLatch(Player player, Block block) {
        // The distance is truncated to whole blocks. At 10.9 blocks the value 10 is checked, so a
        // range of 10 accepts anything under 11 blocks. The event fires only after every other
        // check passes.
        return block != null
                && !block.isEmpty()
                && Config.isBlock(block)
                && this.isValidDistance((int)player.getLocation().distance(block.getLocation()))
                && EventUtil.callEvent(new PlayerLatchEvent(player, this, block));
    }

    /**
     * Whether the distance between the player and the
     * latch block is within the grappling hook's range.
     *
     * @param distance the distance in blocks
     * @return true if the distance is within the range
     *         or if the grappling hook has infinite range
     */
    private boolean isValidDistance(int distance) {
        if (hasDistance()) {
            return distance <= getDistance();
        }

        return true;
    }

    /**
     * Returns the grappling hook range.
     *
     * @return the range of the grappling hook
     */
    private int getDistance() {
        return data.getDistance();
    }

    /**
     * Whether the grappling hook has a maximum range.
     *
     * @return true if the grappling hook has a range
     */
    private boolean hasDistance() {
        return data.hasDistance();
    }

    /**
     * Latches the player's current grappling hook item to
     * a block, using an invisible armor stand that carries the hook.
     *
     * @param block the block the grappling hook is attached to
     * @see LocationUtil
     */
    public void latch(Player player, FishHook hook, Block block) {
        Log.debug(player, "Latch set: " + block.getType().toString());
        // Despawns any earlier stand and clears its metadata before the new latch is recorded.
        removeLatch();
        setLatch(block);
        refresh(player);

        // A marker stand with no gravity, centred on the block, holds the hook as its passenger so
        // the hook stays fixed at the latch point.
        ArmorStand armorStand = (ArmorStand)block.getWorld().spawn(LocationUtil.getCenter(block.getLocation()), ArmorStand.class);
        armorStand.setGravity(false);
        armorStand.setVisible(false);
        armorStand.setSmall(true);
        armorStand.setArms(false);
        armorStand.setMarker(true);
        armorStand.setBasePlate(false);
        armorStand.addPassenger(hook);

        hook.setGravity(false);
        hook.setBounce(true);

        // Links the block to its stand so removeLatch can find and despawn it.
        block.setMetadata(latchMetadataKey,
                new FixedMetadataValue(GrapplingHookPlugin.getInstance(), armorStand));

        SoundUtil.play(block, Config.latchSound());

        // canRappel rejects a hook that is already rappelling, so a second RappelTask is not
        // started.
        if (Config.autoRappel() && canRappel(player)) {
            // Rappel
            Log.debug(player, "Auto rappel");
            startRappel(player);
        }
    }

    /**
     * Whether the player is allowed to rappel or not.
     *
     * @param player the player moving
     * @return true if the player can rappel
     */
    public boolean canRappel(Player player) {
        // The rappel flag check comes first, so the event is not fired for a hook already in a
        // rappel.
        return !isRappelling()
                && EventUtil.callEvent(new PlayerRappelEvent(player, this));
    }

    /**
     * Pulls the player toward a location, typically the
     * hook latch block.
     *
     * @param player the player rappeling
     */
    public void startRappel(Player player) {
        Log.debug(player, "Rappel started");

        // The flag and timestamp are saved to the item before the task starts. The rappel
        // timestamp also feeds the rappel cooldown in canThrow.
        setRappeling(true);
        setRappelTime(TimeUtil.milliseconds());
        refresh(player);

        new RappelTask(player, this).start();

        SoundUtil.play(player, Config.rappelSound());
    }

    /**
     * Finishes the rappel and consumes a use if the
     * hook has limited uses.
     *
     * @param player the player rappeling
     */
    public void stopRappel(Player player) {
        Log.debug(player, "Rappel completed");

        setRappeling(false);
        // The latch is removed before the use is consumed, so a broken hook leaves no stand
        // behind.
        removeLatch();
        refresh(player);

        // Register fall damage protection after the rappel
        GrapplingHookPlugin.getInstance().setNoFall(player);

        // Consume a use
        if (isLimitedUse()) {
            removeUse();
            // A second refresh is needed so the decremented count and the new durability reach the
            // inventory item.
            refresh(player);
            Log.debug(player, String.format("%d use(s) left out of %d", getUses(), getMaxUses()));

            if (getUses() == 0) {
                // Remove item
                broken(player);
            }
        }
    }

    /**
     * Performs an action when the hook runs out of
     * uses and needs to be removed from the player's
     * inventory.
     *
     * @param player the player clicked the hook/latch
     *
     * @see ItemUtil
     */
    public void broken(Player player) {
        Log.debug(player, "Hook broken");
        // Removes the stack most recently placed by refresh.
        ItemUtil.remove(player, item);
        SoundUtil.play(player, Config.breakSound());
    }

    /**
     * Schedules a task that retracts the grappling
     * hook entity.
     *
     * @param player the player who threw the hook
     * @param hook the grappling hook entity
     */
    private void autoRetract(Player player, Entity hook) {
        new RetractTask(player, hook).start();
    }
}
