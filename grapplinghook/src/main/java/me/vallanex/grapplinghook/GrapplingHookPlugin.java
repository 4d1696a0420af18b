package me.vallanex.grapplinghook;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.vallanex.grapplinghook.listeners.HookListener;
import me.vallanex.grapplinghook.listeners.InventoryListener;
import me.vallanex.grapplinghook.listeners.PlayerListener;
import me.vallanex.grapplinghook.nbtapi.utils.MinecraftVersion;
import me.vallanex.grapplinghook.region.RegionControl;
import me.vallanex.grapplinghook.utils.TimeUtil;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class GrapplingHookPlugin extends JavaPlugin {
    /**
     * Set in onEnable and null before that. onLoad runs before onEnable, so only regionControl is
     * built there.
     */
    private static GrapplingHookPlugin instance;
    private RegionControl regionControl;
    /**
     * Timestamp of the last rappel end per player, keyed by UUID.
     */
    private final Map<UUID, Long> noFall = new HashMap<>();

    @Override
    public void onEnable() {
        // Plugin startup logic
        MinecraftVersion.disableBStats();
        // Disable plugin package warning
        MinecraftVersion.disablePackageWarning();

        // Must be set before Config.init and GrapplingHookRecipe.register, because recipe keys and
        // Log.debug call getInstance.
        instance = this;

        Config.init();

        GrapplingHookRecipe.register();

        getServer().getPluginManager().registerEvents(new HookListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(), this);

        getServer().getPluginCommand("grapplinghook").setExecutor(new Commands());
    }

    @Override
    public void onLoad() {
        regionControl = RegionControl.build();
    }

    /**
     * Checks to see if the player is allowed to use a grappling hook,
     * by permission and region.
     *
     * @param player the player
     * @return true if the player can use a grappling hook
     * @see RegionControl#hasAccess(Player)
     */
    public boolean canUse(Player player) {
        if (!player.hasPermission(Perms.USE)) {
            Log.debug(player, "Permission prevented player from using Grappling Hook");
            return false;
        }

        if (!regionControl.hasAccess(player)) {
            Log.debug(player, "Region flag(s) prevented player from using Grappling Hook");
            return false;
        }

        return true;
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        // Stop all tasks
        getServer().getScheduler().cancelTasks(this);
    }

    public static GrapplingHookPlugin getInstance() {
        return instance;
    }

    /**
     * Registers a delayed fall denial using a player's UUID.
     *
     * @param player the player to register under
     */
    public void setNoFall(Player player) {
        // Overwrites any earlier entry, so the protection window restarts from the latest rappel.
        noFall.put(player.getUniqueId(), TimeUtil.milliseconds());
    }

    /**
     * Removes a registered fall denial and checks whether it is still active.
     *
     * @param player the player to check if they have fall damage bypass
     * @return true if the player can bypass fall damage
     */
    public boolean clearNoFall(Player player) {
        // The entry is removed even when it has expired, so each registration protects at most one
        // fall. With a nofallDelay of 3000, a fall 2000 ms after the rappel returns true, and a
        // second call returns false.
        Long time = noFall.remove(player.getUniqueId());
        return time != null
                && TimeUtil.milliseconds() - time < Config.nofallDelay();
    }
}
