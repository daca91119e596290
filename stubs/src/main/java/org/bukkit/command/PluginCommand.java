// Stand-in for the Bukkit 1.8.8 API: a command of plugin.yml, run through its executor.
package org.bukkit.command;

public final class PluginCommand extends Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// Unlike Bukkit, a false return sends no usage, and an unset executor throws.
		return executor.onCommand(sender, this, commandLabel, args);
	}
}
