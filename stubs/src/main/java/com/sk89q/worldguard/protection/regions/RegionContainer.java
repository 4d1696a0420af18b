// Stand-in for WorldGuard (not served by any registry here).
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;

public class RegionContainer {
    private final List<ProtectedRegion> regions = new ArrayList<>();

    public RegionQuery createQuery() { return new RegionQuery(regions); }

    /** Stand-in only: replaces a region of the same id. */
    public void addRegion(ProtectedRegion region) {
        regions.removeIf(r -> r.getId().equalsIgnoreCase(region.getId()));
        regions.add(region);
    }
}
