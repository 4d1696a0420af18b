// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    File getDataFolder();

    Server getServer();

    FileConfiguration getConfig();

    void saveConfig();

    void reloadConfig();

    Logger getLogger();

    void onLoad();

    void onEnable();

    void onDisable();
}
