// Stand-in for the Bukkit 1.12 API: a command with its usage line.
package org.bukkit.command;

public class Command {

    private final String usage;

    protected Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
