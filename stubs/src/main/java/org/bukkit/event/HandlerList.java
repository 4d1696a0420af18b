// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.event;

/** A plain holder: the plug-in manager dispatches by parameter type. */
public class HandlerList {
}
