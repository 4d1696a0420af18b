// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

import org.bukkit.Location;

public class FishHook extends Projectile {
    public FishHook(Location location) {
        super(EntityType.FISHING_HOOK, location);
    }
}
