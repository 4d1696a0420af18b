// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.configuration;

public class MemoryConfigurationOptions {
    private boolean copyDefaults;

    public boolean copyDefaults() { return copyDefaults; }

    public MemoryConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
