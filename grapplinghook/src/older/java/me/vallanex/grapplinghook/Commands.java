/*
 * Handles the plugin's command with three subcommands, "give", "reload" and "debug", each checked
 * against its own permission before running. "give" finds an online player by name, parses
 * optional uses and distance numbers and puts a new hook item in that player's inventory. "reload"
 * and "debug" go through Config, and every reply text comes from Config's message getters.
 * Returning false signals bad usage to Bukkit, which then shows the command's usage text.
 */
package me.vallanex.grapplinghook;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Commands implements CommandExecutor {

    /**
     * Returns true once the sender has been answered, including on permission or player-lookup
     * failures, and false for malformed input so Bukkit prints usage.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("give")) {
                if (!sender.hasPermission("grapplinghook.give")) {
                    sender.sendMessage(Config.messagePermissionDenied());
                    return true;
                } else if (args.length < 2 || args.length > 4) {
                    return false;
                }
                String playerName = args[1];
                Player player = getOnlinePlayer(playerName);
                if (player == null) {
                    sender.sendMessage(Config.messagePlayerNotFound());
                    return true;
                }
                // An omitted number stays 0 and is passed to GrapplingHook.create as is.
                int uses = 0, maxDistance = 0;
                if (args.length > 2) {
                    try {
                        uses = Integer.parseInt(args[2]);
                    } catch (IllegalArgumentException exception) {
                        return false;
                    }
                }
                if (args.length > 3) {
                    try {
                        maxDistance = Integer.parseInt(args[3]);
                    } catch (IllegalArgumentException exception) {
                        return false;
                    }
                }
                player.getInventory().addItem(new ItemStack[]{GrapplingHook.create(uses, maxDistance).getItem()});
                sender.sendMessage(Config.messageGive());
                return true;
            } else if (args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("grapplinghook.reload")) {
                    sender.sendMessage(Config.messagePermissionDenied());
                    return true;
                }
                Config.reload();
                sender.sendMessage(Config.messageReload());
                return true;
            } else if (args[0].equalsIgnoreCase("debug")) {
                if (!sender.hasPermission("grapplinghook.debug")) {
                    sender.sendMessage(Config.messagePermissionDenied());
                    return true;
                }
                // Toggles by reading the current stored flag; setDebug saves it, so the new state
                // survives a reload.
                boolean debug = !Config.debug();
                Config.setDebug(debug);
                if (debug) {
                    sender.sendMessage(Config.messageDebugOn());
                } else {
                    sender.sendMessage(Config.messageDebugOff());
                }
                return true;
            }
        }
        // Reached with no arguments or an unrecognized subcommand.
        return false;

    }

    /**
     * Matches names ignoring case and returns the first online player that matches, or null when
     * none does.
     */
    private static Player getOnlinePlayer(String name) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

}
