// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private double health = 20;
    private boolean collidable = true;

    /** Stand-in only. */
    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public double getHealth() { return health; }

    /** Fires no event. */
    public void damage(double amount) { health = Math.max(0, health - amount); }

    public void setCollidable(boolean collidable) { this.collidable = collidable; }
}
