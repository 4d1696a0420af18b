package me.vallanex.grapplinghook.utils;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Misc. event utility class
 */
public final class EventUtil {

    /**
     * Fires an event to every listener.
     *
     * @param event event to fire
     * @return false if a cancellable event ends cancelled, true otherwise
     */
    public static boolean callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return !(event instanceof Cancellable) || !((Cancellable) event).isCancelled();
    }

}
