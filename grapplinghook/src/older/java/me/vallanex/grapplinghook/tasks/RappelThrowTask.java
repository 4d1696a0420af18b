/*
 * Checks every tick until the auto-retract deadline passes, then ends its own timer and puts the
 * hook on a cooldown with zero delay.
 */
package me.vallanex.grapplinghook.tasks;

import me.vallanex.grapplinghook.GrapplingHookState;
import me.vallanex.grapplinghook.utils.TimeUtil;

public final class RappelThrowTask implements Runnable {

    private GrapplingHookState ghs;
    private long deadlineTime;

    public RappelThrowTask(final GrapplingHookState ghs, final long deadlineTime) {
        this.ghs = ghs;
        this.deadlineTime = deadlineTime;
    }

    @Override
    public void run() {
        // Check for auto retract expire
        if (TimeUtil.milliseconds() > this.deadlineTime) {
            // The timer is cancelled first so that it cannot fire again and start a second
            // cooldown.
            this.ghs.cancelThrow();
            this.ghs.cooldown(0);
        }
    }

}
