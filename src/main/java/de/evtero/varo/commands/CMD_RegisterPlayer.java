/*
 * Registers a player name during setup by storing the operator's current X, Y and Z under that
 * name in the shared registered-players config. It also raises a stored count and clears the
 * name's unregistered flag. The same player, operator and setup-finished gates as the other setup
 * commands run first. A name counts as taken only while it exists in the registered config and its
 * unregistered flag is not true, so a name flagged as unregistered can be registered again over
 * its old entry. Both configs are then written to their files.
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

public class CMD_RegisterPlayer implements CommandExecutor {

	private main plugin;

	public CMD_RegisterPlayer(main plugin) {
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

						// A stored player counts as registered unless marked as unregistered
						if (main.rp.contains(name) && !main.urp.getBoolean(name)) {

							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.Prefix + "&cDer Spieler &4" + name + "&c ist bereits registriert."));

						} else {

							// The spawn point is the operator's own position, not the named
							// player's, so the named player is never looked up.
							Location loc = p.getLocation();

							main.rp.set(name + ".X", loc.getX());
							main.rp.set(name + ".Y", loc.getY());
							main.rp.set(name + ".Z", loc.getZ());

							int registeredPlayers;

							// A missing counter starts from 0, so the first registration stores 1.
							// Re-registering a flagged name also counts, so 3 becomes 4.
							if (main.rp.contains("RegisteredPlayers")) {
								registeredPlayers = main.rp.getInt("RegisteredPlayers");
							} else {
								registeredPlayers = 0;
							}

							registeredPlayers += 1;
							main.rp.set("RegisteredPlayers", registeredPlayers);

							// Only a true flag is flipped to false; names that were never flagged
							// get no entry in the unregistered config.
							if (main.urp.contains(name)) {
								if (main.urp.getBoolean(name)) {
									main.urp.set(name, false);
								}
							}

							// The registered file is saved first. If that save throws, the
							// unregistered file is not written, although both in-memory configs
							// already hold the changes.
							try {
								main.rp.save(main.registeredplayers);
								main.urp.save(main.unregisteredplayers);

								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix
										+ "&aDu hast den Spieler &2" + name + "&a registriert."));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix
										+ "&aDu hast den Spawnpunkt vom Spieler &2" + name + "&a gesetzt."));

							} catch (IOException e) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix
										+ "&cDie Datei '&4registeredplayers.yml&c' konnte nicht gespeichert werden."));
								e.printStackTrace();
							}

						}

					} else {

						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.Prefix + "&cVerwende: &e/registerplayer <Spieler>"));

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
