/*
 * Holds one player's grappling-hook session and owns the three scheduler tasks that drive it:
 * throw timeout, rappel and cooldown. The constructor records the throw time and starts the throw
 * timer at once when auto-retract is on. latch records where the hook caught and cancels that
 * timer. cooldown stops rappelling, unlatches, swaps the hook item in the inventory for the
 * cooldown item and starts RappelCooldownTask, which later swaps the real hook back. Each stop
 * method cancels by task id and sets the field to null, so a second call does nothing.
 */
package me.vallanex.grapplinghook;

import java.util.NoSuchElementException;

import me.vallanex.grapplinghook.tasks.RappelCooldownTask;
import me.vallanex.grapplinghook.tasks.RappelTask;
import me.vallanex.grapplinghook.tasks.RappelThrowTask;
import me.vallanex.grapplinghook.utils.ItemUtil;
import me.vallanex.grapplinghook.utils.TimeUtil;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class GrapplingHookState {

    private Player player;
    private ItemStack grapplingHook;
    /**
     * The cooldown item is created once per session and stands in for the real hook in the
     * inventory while the cooldown runs.
     */
    private ItemStack grapplingHookCooldown;
    private long throwTime;
    private Entity hook;
    private Block latchBlock;
    /**
     * A null task field means that task is not running; isRappelling depends on this for
     * rappelTask.
     */
    private BukkitTask rappelTask;
    private BukkitTask rappelCooldownTask;
    private BukkitTask rappelThrowTask;

    public GrapplingHookState(final Player player, final ItemStack hook) {
        this.player = player;
        this.grapplingHook = hook;
        this.grapplingHookCooldown = GrapplingHook.createGrapplingHookCooldown();
        this.throwTime = TimeUtil.milliseconds();
        this.hook = null;
        this.latchBlock = null;
        this.rappelTask = null;
        this.rappelCooldownTask = null;
        this.rappelThrowTask = null;

        this.startThrow();
    }

    public Player getPlayer() {
        return this.player;
    }

    public long getThrowTime() {
        return this.throwTime;
    }

    public void startThrow() {
        if (Config.autoRetract()) {
            // Checks every tick, starting at once, against a deadline of now plus
            // autoRetractCooldown milliseconds. With a value of 3000, a hook that has not latched
            // after about 3 seconds is retracted through cooldown(0).
            this.rappelThrowTask = GrapplingHook.getInstance().getServer().getScheduler().runTaskTimer(
                    GrapplingHook.getInstance(), new RappelThrowTask(this, TimeUtil.milliseconds() + Config.autoRetractCooldown()), 0, 1);
        }
    }

    public void cancelThrow() {
        if (this.rappelThrowTask != null) {
            GrapplingHook.getInstance().getServer().getScheduler().cancelTask(this.rappelThrowTask.getTaskId());
            this.rappelThrowTask = null;
        }
    }

    public ItemStack getGrapplingHook() {
        return this.grapplingHook;
    }

    public boolean hasGrapplingHookCoolDown() {
        return this.getGrapplingHookCooldown() != null;
    }

    public ItemStack getGrapplingHookCooldown() {
        return this.grapplingHookCooldown;
    }

    public Entity getHook() {
        return this.hook;
    }

    public boolean isLatched() {
        return this.latchBlock != null;
    }

    public Block getLatchBlock() {
        return this.latchBlock;
    }

    public boolean isRappelling() {
        return this.rappelTask != null;
    }

    /**
     * Cancelling the throw timer here keeps auto-retract from firing after the hook has caught a
     * block.
     */
    public void latch(final Block latchBlock, final Entity hook) {
        this.latchBlock = latchBlock;
        this.hook = hook;
        this.cancelThrow();
    }

    public void startRappel() {
        // Runs RappelTask with no delay and then every 3 ticks until stopRappel cancels it.
        this.rappelTask = GrapplingHook.getInstance().getServer().getScheduler().runTaskTimer(
                GrapplingHook.getInstance(), new RappelTask(this), 0, 3);
    }

    public void stopRappel() {
        if (this.rappelTask != null) {
            GrapplingHook.getInstance().getServer().getScheduler().cancelTask(this.rappelTask.getTaskId());
            this.rappelTask = null;
        }
    }

    public void startRappelCooldown(final long cooldown) {
        // The first check comes after one tick, then one check per tick. The deadline is absolute,
        // so a cooldown of 0 restores the item at the first check.
        this.rappelCooldownTask = GrapplingHook.getInstance().getServer().getScheduler().runTaskTimer(
                GrapplingHook.getInstance(), new RappelCooldownTask(this, TimeUtil.milliseconds() + cooldown), 1, 1);
    }

    public void stopRappelCooldown() {
        if (this.rappelCooldownTask != null) {
            GrapplingHook.getInstance().getServer().getScheduler().cancelTask(this.rappelCooldownTask.getTaskId());
            this.rappelCooldownTask = null;
        }
    }

    public void unlatch() {
        // Acts only on a hook that the latch listener tagged with latch metadata. Removing the tag
        // makes a repeat call do nothing. Removing the vehicle despawns the armor stand the hook
        // was riding.
        if (this.hook != null && this.hook.hasMetadata("latch")) {
            GrapplingHook.getInstance().debug(this.player, "Unlatch");
            this.hook.removeMetadata("latch", GrapplingHook.getInstance());
            Entity entity = this.hook.getVehicle();
            if (entity != null) {
                entity.remove();
            }
        }
    }

    public void cooldown() {
        this.cooldown(Config.rappelCooldown());
    }

    /**
     * Stops rappelling and unlatches before swapping items. If the hook item cannot be found in
     * the inventory, the NoSuchElementException skips both the swap and the start of the cooldown
     * task.
     */
    public void cooldown(final long cooldown) {
        this.stopRappel();

        // Unlatch
        this.unlatch();

        // Set cooldown
        try {
            ItemUtil.setItemStackSlot(this.player, ItemUtil.getItemStackSlot(this.player, this.grapplingHook), this.grapplingHookCooldown);
            GrapplingHook.getInstance().debug(this.player, "Start cooldown");
            this.startRappelCooldown(cooldown);
        }
        catch (NoSuchElementException ex) {
        }
    }

    /**
     * Cancels all three tasks, but leaves the hook latched and the inventory item as it is.
     */
    public void stop() {
        //** Stop tasks
        this.stopRappelCooldown();
        this.stopRappel();
        this.cancelThrow();
    }

}
