package me.vallanex.grapplinghook.region;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Decides where players may use a grappling hook. Without WorldGuard they may everywhere.
 */
public class RegionControl {

    /**
     * The region flag, allowed unless a region denies it
     */
    private static final String FLAG_NAME = "grapplinghook";

    /**
     * WorldGuard takes new flags only while plug-ins load, so this must be called in onLoad.
     */
    public static RegionControl build() {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
            return new WorldGuardControl();
        }
        return new RegionControl();
    }

    public boolean hasAccess(Player player) {
        return true;
    }

    /**
     * Only loaded when WorldGuard is installed, so its classes are needed only then.
     */
    private static final class WorldGuardControl extends RegionControl {

        private final StateFlag flag = new StateFlag(FLAG_NAME, true);

        private WorldGuardControl() {
            WorldGuard.getInstance().getFlagRegistry().register(flag);
        }

        @Override
        public boolean hasAccess(Player player) {
            RegionQuery query = WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery();
            return query.testState(BukkitAdapter.adapt(player.getLocation()), WorldGuardPlugin.inst().wrapPlayer(player), flag);
        }
    }
}
