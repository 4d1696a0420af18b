/*
 * Handles the plugin's command by its first argument. "give" puts a hook item into an online
 * player's inventory, "reload" rereads the configuration file, and "debug" flips the saved debug
 * flag. Each branch checks its own permission from Perms and replies with text taken from Config.
 * Returning false makes Bukkit show the command's usage text; that happens for no arguments, for
 * an unknown subcommand, or for "give" with fewer than three arguments.
 */
package me.vallanex.grapplinghook;

import java.util.Arrays;
import java.util.Iterator;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Commands implements CommandExecutor {

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // no args
    if (args.length <= 0) {
      return false;
    }
    // give
    else if (args[0].equalsIgnoreCase("give")) {

      if (!sender.hasPermission(Perms.COMMAND_GIVE)) {
        sender.sendMessage(Config.messagePermissionDenied());
        return true;
      }

      if (args.length < 3) {
        return false;
      }

      String addressee = args[1];

      Player player = getOnlinePlayer(addressee);

      if (player == null) {
        sender.sendMessage(Config.messagePlayerNotFound());
        return true;
      }

      // args[2] is first tried as the name of a saved hook file; only when Config.getHook finds no
      // file is the rest of the line read as JSON.
      GrapplingHook hook = Config.getHook(args[2]);

      if (hook != null) {
        player.getInventory().addItem(hook.getItem());
        sender.sendMessage(Config.messageGive());
        return true;
      }

      // Arguments from index 2 onward are rejoined with single spaces because the command line was
      // split on spaces, so give Steve {"a": 1} arrives as {"a":, 1} and is rebuilt as {"a": 1}.
      String json = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
      try {
        player.getInventory()
            .addItem(
                GrapplingHookJson.create(JsonParser.parseString(json).getAsJsonObject()).getItem());
        sender.sendMessage(Config.messageGive());
      } catch (JsonSyntaxException e1) {
        sender.sendMessage(Config.messageInvalidInput());
      } catch (IllegalStateException e2) {
        // getAsJsonObject throws IllegalStateException when the text parses but is not an object,
        // such as a bare number or an array, so that case gets the same invalid-input reply.
        sender.sendMessage(Config.messageInvalidInput());
      }
      return true;
    }
    // reload
    else if (args[0].equalsIgnoreCase("reload")) {
      if (sender.hasPermission(Perms.COMMAND_RELOAD)) {
        Config.reload();
        sender.sendMessage(Config.messageReload());
      } else {
        sender.sendMessage(Config.messagePermissionDenied());
      }
      return true;
    }
    // debug
    else if (args[0].equalsIgnoreCase("debug")) {
      if (sender.hasPermission(Perms.COMMAND_DEBUG)) {
        boolean debug = !Config.debug();
        Config.setDebug(debug);
        if (debug) {
          sender.sendMessage(Config.messageDebugOn());
        } else {
          sender.sendMessage(Config.messageDebugOff());
        }
      } else {
        sender.sendMessage(Config.messagePermissionDenied());
      }
      return true;

    } else
      return false;
  }

  /**
   * Compares names ignoring case and returns the first online player that matches, or null when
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
