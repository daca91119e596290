/*
 * Lets an op player mark a participant as unregistered. The player must have a name + ".X" key in
 * main.rp. If the name's main.urp entry is missing or false, the RegisteredPlayers counter in
 * main.rp drops by one and the entry becomes true. Both files are then saved. A name already
 * marked true is reported as not registered, which keeps the counter from being lowered twice for
 * it.
 */
package de.evtero.varo.commands;

import de.evtero.varo.main.main;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_UnregisterPlayer implements CommandExecutor {

	private main plugin;

	public CMD_UnregisterPlayer(main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			if(p.isOp()) {
				if(args.length == 1) {
					String name = args[0];
					if(main.rp.contains(name+".X")) {
						// The branches for a missing entry and for a false entry do the same work.
						if(!main.urp.contains(name)) {
							// getInt yields 0 when the key is missing, so the counter would be
							// stored as -1. With a stored 5 it becomes 4.
							int registeredPlayers = main.rp.getInt("RegisteredPlayers");
							registeredPlayers--;
							main.rp.set("RegisteredPlayers", registeredPlayers);
							main.urp.set(name, true);
							// main.rp is saved before main.urp, so if that first save fails, the
							// unregistered mark is not written to disk.
							try {
								main.rp.save(main.registeredplayers);
								main.urp.save(main.unregisteredplayers);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&aDer Spieler &2"+name+"&a ist nicht mehr registriert."));
							}catch(IOException e) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDie Datei '&4registeredplayers.yml&c' konnte nicht gespeichert werden."));
								e.printStackTrace();
							}
						}else if(!main.urp.getBoolean(name)){
							int registeredPlayers = main.rp.getInt("RegisteredPlayers");
							registeredPlayers--;
							main.rp.set("RegisteredPlayers", registeredPlayers);
							main.urp.set(name, true);
							try {
								main.rp.save(main.registeredplayers);
								main.urp.save(main.unregisteredplayers);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&aDer Spieler &2"+name+"&a ist nicht mehr registriert."));
							}catch(IOException e) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDie Datei '&4registeredplayers.yml&c' konnte nicht gespeichert werden."));
								e.printStackTrace();
							}
						}else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDieser Spieler ist nicht registriert."));
						}
					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDieser Spieler ist nicht registriert."));
					}
				}else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cVerwende: &e/unregisterplayer <Spieler>"));
				}
			}else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDu hast keine Berechtigung, diesen Befehl auszuführen."));
			}
		}else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDu musst ein Spieler sein, um diesen Befehl auszuführen."));
		}
		// Every path returns true, so Bukkit's usage text is never shown.
		return true;
	}

}
