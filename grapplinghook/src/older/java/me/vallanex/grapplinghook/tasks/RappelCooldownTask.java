/*
 * Runs once per tick after a cooldown starts. When the current time passes the deadline, it swaps
 * the cooldown item back to the real grappling hook, cancels itself through the state and clears
 * the player's stored state.
 */
package me.vallanex.grapplinghook.tasks;

import java.util.NoSuchElementException;

import me.vallanex.grapplinghook.GrapplingHook;
import me.vallanex.grapplinghook.GrapplingHookState;
import me.vallanex.grapplinghook.utils.ItemUtil;
import me.vallanex.grapplinghook.utils.TimeUtil;

public final class RappelCooldownTask implements Runnable {

    private GrapplingHookState ghs;
    /**
     * This is an absolute time in milliseconds, not a length of time.
     */
    private long deadlineTime;

    public RappelCooldownTask(final GrapplingHookState ghs, final long deadlineTime) {
        this.ghs = ghs;
        this.deadlineTime = deadlineTime;
    }

    public RappelCooldownTask(final GrapplingHookState ghs) {
        // A deadline of 0 is always already past, so the first run restores the item.
        this(ghs, 0);
    }

    @Override
    public void run() {
        // Check for end time
        if (TimeUtil.milliseconds() > this.deadlineTime) {
            // If the cooldown item is missing from the inventory, the swap is skipped, but the
            // task still stops and the state is still cleared.
            try {
                ItemUtil.setItemStackSlot(
                        this.ghs.getPlayer(),
                        ItemUtil.getItemStackSlot(
                                this.ghs.getPlayer(),
                                this.ghs.getGrapplingHookCooldown()
                        ),
                        this.ghs.getGrapplingHook()
                );
                GrapplingHook.getInstance().debug(this.ghs.getPlayer(), "Stop cooldown");
            }
            catch (NoSuchElementException ex) {
            }

            // Stop task
            this.ghs.stopRappelCooldown();

            // Clear state
            GrapplingHook.getInstance().clearGrapplingHookState(this.ghs.getPlayer());
        }
    }

}
