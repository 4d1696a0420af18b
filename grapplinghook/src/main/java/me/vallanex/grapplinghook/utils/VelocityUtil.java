package me.vallanex.grapplinghook.utils;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * Misc. velocity utility class
 */
public final class VelocityUtil {

    /**
     * Downward pull on a falling entity, in blocks per tick squared
     */
    private static final double GRAVITY = 0.08;

    /**
     * Speed of a pull along the straight line to its target, in blocks per tick
     */
    private static final double PULL_SPEED = 1.5;

    /**
     * Speed of a slight pull before its multiplier, in blocks per tick
     */
    private static final double SLIGHT_PULL_SPEED = 0.5;

    /**
     * Launches an entity so that its flight ends at a location.
     *
     * @param entity entity to launch
     * @param location location to reach
     */
    public static void pullEntityToLocation(Entity entity, Location location) {
        Vector offset = location.toVector().subtract(entity.getLocation().toVector());
        double ticks = Math.max(1, offset.length() / PULL_SPEED);
        // Even speed along the way, plus the lift that gravity takes back during the flight.
        Vector velocity = offset.multiply(1 / ticks);
        velocity.setY(velocity.getY() + GRAVITY * ticks / 2);
        entity.setVelocity(velocity);
    }

    /**
     * Nudges an entity toward a location.
     *
     * @param entity entity to nudge
     * @param location location to nudge toward
     * @param multiplier scale of the nudge
     */
    public static void pullEntitySlightly(Entity entity, Location location, double multiplier) {
        Vector direction = location.toVector().subtract(entity.getLocation().toVector()).normalize();
        entity.setVelocity(direction.multiply(SLIGHT_PULL_SPEED * multiplier));
    }

}
