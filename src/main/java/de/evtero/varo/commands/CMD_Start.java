/*
 * Handles the start command. An op may start the game only when the config flag setup-finished is
 * true and the GameStarted flag in main.gs is still false. The command then sets that flag, saves
 * it to main.gamestarted and calls plugin.worldBorder(). After that it takes every online player
 * out of plugin.freeze, which the listeners in the events package read. Each online player also
 * gets a kick scheduled for later. Each refusal only sends a message to the sender.
 */
package de.evtero.varo.commands;

import de.evtero.varo.main.main;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Operator command, for players and the console, that starts the game once the setup is finished.
 */
public class CMD_Start implements CommandExecutor {

	private main plugin;

	public CMD_Start(main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender.isOp()) {
			if(plugin.getConfig().getBoolean("setup-finished")) {
				// Reading the flag before setting it is what refuses a second start.
				if(!main.gs.getBoolean("GameStarted")) {
					main.gs.set("GameStarted", true);
					try {
						// If saving throws, GameStarted is already true in memory, but the border
						// and the release of players are skipped and only the sender learns of it.
						main.gs.save(main.gamestarted);
						plugin.worldBorder();
						
						// The players waiting at their spawns are released, and their recording
						// time runs from now, as for players who join a running game.
						for(Player all : Bukkit.getOnlinePlayers()) {
							all.setGameMode(GameMode.SURVIVAL);
							// From here on, the freeze listeners stop cancelling this player's
							// moves, block breaks, block placing and damage.
							plugin.freeze.remove(all);
							all.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&aDas Spiel wurde &2gestartet&a."));
							// 18000 ticks is 15 minutes at 20 ticks a second; StartTest expects no
							// kick at tick 17999 and the kick at 18000.
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								public void run() {
									all.kickPlayer(ChatColor.translateAlternateColorCodes('&', "&cDeine Aufnahmezeit ist abgelaufen. \n \n&4&lDu wurdest deshalb gekickt."));
								}
							}, 18000);
						}
					} catch (IOException e) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDie Datei '&4gamestarted.yml&c' konnte nicht gespeichert werden."));
						e.printStackTrace();
					}
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Spiel wurde bereits gestartet."));
				}
			} else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup wurde noch nicht abgeschlossen."));
			}
		} else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDu hast keine Berechtigung, diesen Befehl auszuführen."));
		}
		// Every branch returns true, so Bukkit never shows the command's usage text.
		return true;
	}

}
