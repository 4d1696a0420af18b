// Stand-in for WorldGuard (not served by any registry here).
package com.sk89q.worldguard.protection.regions;

import java.util.List;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final List<ProtectedRegion> regions;

    RegionQuery(List<ProtectedRegion> regions) {
        this.regions = regions;
    }

    /** Any DENY: false; else any ALLOW: true; else the defaults. */
    public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
        boolean allowed = false;
        // Unlike WorldGuard, which weighs priority and membership, this stub treats each region
        // holding the point alike and ignores the player.
        for (ProtectedRegion region : regions) {
            if (region.contains(location)) {
                for (StateFlag flag : flags) {
                    StateFlag.State state = region.getFlag(flag);
                    if (state == StateFlag.State.DENY) {
                        return false;
                    }
                    allowed |= state == StateFlag.State.ALLOW;
                }
            }
        }
        if (allowed) {
            return true;
        }
        for (StateFlag flag : flags) {
            if (flag.getDefault() != StateFlag.State.ALLOW) {
                return false;
            }
        }
        return true;
    }
}
