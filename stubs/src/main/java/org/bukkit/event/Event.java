// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();

    public String getEventName() { return getClass().getSimpleName(); }
}
