package me.vallanex.grapplinghook.utils;

/**
 * Misc. time utility class
 */
public final class TimeUtil {

    /**
     * @return milliseconds since the epoch
     */
    public static long milliseconds() {
        return System.currentTimeMillis();
    }

    /**
     * @return whole seconds since the epoch
     */
    public static long timestamp() {
        return milliseconds() / 1000;
    }

}
