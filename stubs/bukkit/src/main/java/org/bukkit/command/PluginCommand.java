// Stand-in for the Bukkit API (no registry here serves it): a plug-in's command and the executor bound to it.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when it returns false the sender gets the usage, with <command> as the label. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check first, unlike Bukkit; an unset executor throws.
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && getUsage() != null) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
        return success;
    }
}
