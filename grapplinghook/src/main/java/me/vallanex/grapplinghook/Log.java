/*
 * Writes debug lines to the server log, prefixed with the plugin name, only while Config.debug()
 * is true; the Player overload puts the player's name before the message.
 */
package me.vallanex.grapplinghook;

import org.bukkit.entity.Player;

public final class Log {
    public static void debug(Player player, String msg) {
        debug(String.format("[%s] %s", player.getName(), msg));
    }

    public static void debug(String msg) {
        if (Config.debug())
            GrapplingHookPlugin.getInstance()
                    .getServer()
                    .getLogger()
                    .info(String.format("[%s] %s", GrapplingHookPlugin.getInstance().getName(), msg));
    }
}
