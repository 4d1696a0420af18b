/*
 * Builds chat-ready strings by replacing placeholders written as <key> with map values and then
 * turning '&' colour codes into Minecraft colour codes. The player overload fills the player,
 * player_display and player_uuid keys from a Player. The error and success methods put red or
 * yellow in front of the text before translating it.
 */
package me.vallanex.grapplinghook;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class Message {

    /**
     * Replaces every placeholder for every key. For example, "&aHi <player>" with player=Steve
     * becomes "Hi Steve" in green. A null map or message skips the replacement, and a null message
     * comes back as null.
     */
    public static String create(final String message, final ImmutableMap<String, Object> values) {
        String value = message;
        if (values != null && value != null) {
            for (final String key : values.keySet()) {
                value = value.replace("<" + key + ">", values.get(key).toString());
            }
        }
        return Message.colorize(value);
    }

    public static String create(final String message) {
        return Message.create(message, ImmutableMap.of());
    }

    /**
     * With a null player the map stays null, so no placeholder is replaced, but '&' codes are
     * still translated.
     */
    public static String create(final String message, final Player player) {
        ImmutableMap<String, Object> values = null;
        if (player != null) {
            values = ImmutableMap.of("player", player.getName(), "player_display", player.getDisplayName(), "player_uuid", player.getUniqueId());
        }
        return Message.create(message, values);
    }

    /**
     * Each line only gets colour translation, because placeholder replacement uses an empty map.
     */
    public static List<String> create(final List<String> messages) {
        final List<String> newMessages = new ArrayList<>();
        for (final String message : messages) {
            newMessages.add(Message.create(message));
        }
        return newMessages;
    }

    private static String colorize(final String value) {
        return value != null ? ChatColor.translateAlternateColorCodes('&', value) : null;
    }

    /**
     * Any '&' codes inside the message are translated as well, after the red prefix.
     */
    public static String error(final String message) {
        return Message.colorize(ChatColor.RED + message);
    }

    public static String success(final String message) {
        return Message.colorize(ChatColor.YELLOW + message);
    }

}
