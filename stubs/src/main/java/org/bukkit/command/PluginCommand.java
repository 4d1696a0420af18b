// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    /** Stand-in only. */
    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public CommandExecutor getExecutor() { return executor; }
}
