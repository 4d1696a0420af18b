// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();

    boolean isCancelled();
}
