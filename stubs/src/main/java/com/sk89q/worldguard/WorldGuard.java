// Stand-in for WorldGuard (not served by any registry here).
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Server;

/** A new instance whenever Bukkit has a new server. */
public final class WorldGuard {
    private static WorldGuard instance;
    private final Server server = Bukkit.getServer();
    private final FlagRegistry flagRegistry = new FlagRegistry();
    private final WorldGuardPlatform platform = new WorldGuardPlatform();

    private WorldGuard() {
    }

    public static synchronized WorldGuard getInstance() {
        if (instance == null || instance.server != Bukkit.getServer()) {
            instance = new WorldGuard();
        }
        return instance;
    }

    public FlagRegistry getFlagRegistry() { return flagRegistry; }

    public WorldGuardPlatform getPlatform() { return platform; }
}
