package me.vallanex.grapplinghook.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Misc. location utility class
 */
public final class LocationUtil {

    private static final String SEPARATOR = ",";

    /**
     * Turns a location into text such as "world,10.0,64.0,-3.0", the form fromString reads.
     *
     * @param location location to write
     * @return location text
     */
    public static String toString(Location location) {
        return String.join(SEPARATOR, location.getWorld().getName(), String.valueOf(location.getX()),
                String.valueOf(location.getY()), String.valueOf(location.getZ()));
    }

    /**
     * Reads a location written by toString.
     *
     * @param text location text
     * @return location in the named world
     */
    public static Location fromString(String text) {
        String[] parts = text.split(SEPARATOR);
        return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]),
                Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
    }

    /**
     * Gets the center of the block at a location
     *
     * @param location location within the block
     * @return center of the block
     */
    public static Location getCenter(Location location) {
        return new Location(location.getWorld(), location.getBlockX() + 0.5, location.getBlockY() + 0.5,
                location.getBlockZ() + 0.5);
    }

}
