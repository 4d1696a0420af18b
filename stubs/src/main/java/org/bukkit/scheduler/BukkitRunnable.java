// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Can be scheduled once; before that, cancel and the getters throw IllegalStateException. */
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    /**
     * This stub offers only delayed and repeating scheduling; Bukkit's BukkitRunnable also has
     * runTask and asynchronous variants.
     */
    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
        checkNotScheduled();
        task = plugin.getServer().getScheduler().runTaskLater(plugin, this, delay);
        return task;
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        checkNotScheduled();
        task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
        return task;
    }

    public synchronized void cancel() { scheduled().cancel(); }

    public synchronized int getTaskId() { return scheduled().getTaskId(); }

    public synchronized boolean isCancelled() { return scheduled().isCancelled(); }

    private void checkNotScheduled() {
        if (task != null) {
            throw new IllegalStateException("Already scheduled as task " + task.getTaskId());
        }
    }

    private BukkitTask scheduled() {
        if (task == null) {
            throw new IllegalStateException("Not scheduled yet");
        }
        return task;
    }
}
