// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();

    boolean isOp();
}
