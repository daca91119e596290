// Stand-in for the Bukkit 1.8.8 API: a command of plugin.yml, run through its executor.
package org.bukkit.command;

public final class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Shows the usage of plugin.yml when the executor returns false.
	 */
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		boolean success = executor.onCommand(sender, this, commandLabel, args);
		if (!success && usage != null) {
			sender.sendMessage(usage);
		}
		return success;
	}
}
