// Stand-in for the Bukkit API (no registry here serves it): a command as plugin.yml declares it.
package org.bukkit.command;

/**
 * Holds no name, unlike Bukkit.
 */
public abstract class Command {
    private final String usage;

    protected Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
