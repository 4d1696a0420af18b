// Stand-in for WorldGuard (not served by any registry here).
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;

public class ProtectedCuboidRegion extends ProtectedRegion {
    private final String world;
    private final int[] min;
    private final int[] max;

    /** Stand-in constructor: corners inclusive. */
    public ProtectedCuboidRegion(String id, String world, int x1, int y1, int z1, int x2, int y2, int z2) {
        super(id);
        this.world = world;
        this.min = new int[] {Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2)};
        this.max = new int[] {Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)};
    }

    @Override
    public boolean contains(Location location) {
        double[] at = {location.getX(), location.getY(), location.getZ()};
        for (int i = 0; i < 3; i++) {
            int block = (int) Math.floor(at[i]);
            if (block < min[i] || block > max[i]) {
                return false;
            }
        }
        // Unlike WorldGuard regions, which hold no world, this stub region checks its stored world
        // name.
        return world.equals(location.getWorldName());
    }
}
