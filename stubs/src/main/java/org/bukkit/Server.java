// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit;

import java.util.*;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a few of the methods of Bukkit's Server interface.
 */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Logger getLogger();

    PluginCommand getPluginCommand(String name);

    boolean addRecipe(Recipe recipe);

    Iterator<Recipe> recipeIterator();

    Collection<? extends Player> getOnlinePlayers();

    World getWorld(String name);

    List<World> getWorlds();
}
