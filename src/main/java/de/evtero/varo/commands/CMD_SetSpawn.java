/*
 * Moves an already registered player's spawn point to the operator's current position during
 * setup. It sits behind the same player, operator and setup-finished gates used by the other setup
 * commands. Only the X, Y and Z entries in the shared registered-players config change, and only
 * that config is saved. The registration count and the unregistered flags stay untouched.
 */
package de.evtero.varo.commands;

import de.evtero.varo.main.main;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_SetSpawn implements CommandExecutor {

	private main plugin;

	public CMD_SetSpawn(main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.isOp()) {
				if (!plugin.getConfig().getBoolean("setup-finished")) {

					if (args.length == 1) {

						String name = args[0];

						// Registration is judged only by a stored X coordinate. A name flagged as
						// unregistered that still holds coordinates can therefore be edited here.
						if (main.rp.contains(name + ".X")) {

							// The old coordinates are overwritten in place; the world and facing
							// of this location are not recorded.
							Location loc = p.getLocation();

							main.rp.set(name + ".X", loc.getX());
							main.rp.set(name + ".Y", loc.getY());
							main.rp.set(name + ".Z", loc.getZ());

							try {
								// Only registeredplayers.yml is written. If the save fails, the
								// new coordinates stay in memory and the operator is told the save
								// failed.
								main.rp.save(main.registeredplayers);

								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix
										+ "&aDu hast den Spawnpunkt vom Spieler &2" + name + "&a bearbeitet."));

							} catch (IOException e) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix
										+ "&cDie Datei '&4registeredplayers.yml&c' konnte nicht gespeichert werden."));
								e.printStackTrace();
							}

						} else {

							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.Prefix + "&cDer Spieler &4" + name + "&c ist noch nicht registriert."));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.Prefix + "&cRegistriere ihn mit &e/registerplayer " + name));

						}

					} else {

						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.Prefix + "&cVerwende: &e/setspawn <Spieler>"));

					}
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.Prefix + "&cDas Setup ist bereits abgeschlossen."));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.Prefix + "&cSetze das Setup fort mit &e/setup edit"));

				}

			} else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.Prefix + "&cDu hast keine Berechtigung, diesen Befehl auszuführen."));
			}

		} else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.Prefix + "&cDu musst ein Spieler sein, um diesen Befehl auszuführen."));
		}
		return true;
	}

}
