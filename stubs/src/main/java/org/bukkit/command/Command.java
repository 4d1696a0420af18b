// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.command;

public class Command {
    private final String name;
    private String usage = "/<command>";

    protected Command(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public String getUsage() { return usage; }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }
}
