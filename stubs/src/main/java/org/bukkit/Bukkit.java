// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() { return server; }

    /** May be called again: each stand-in server start replaces the last. */
    public static void setServer(Server newServer) { server = newServer; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
}
