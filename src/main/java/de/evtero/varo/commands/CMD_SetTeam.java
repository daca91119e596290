/*
 * Pairs two registered players into a two-person team during setup, writing the pairing to the
 * shared teams config and saving it. After the usual player, operator and setup-finished gates, it
 * needs exactly two names. It checks each name against the registered and unregistered configs,
 * then rewrites the team entries so every pairing it writes stays mutual.
 */
package de.evtero.varo.commands;

import de.evtero.varo.main.main;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_SetTeam implements CommandExecutor{

	private main plugin;

	public CMD_SetTeam(main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			if(p.isOp()) {
				if(!plugin.getConfig().getBoolean("setup-finished")) {

					if(args.length == 2) {
						
						String name1 = args[0];
						String name2 = args[1];

						// Both names must have spawn coordinates and not be marked as
						// unregistered; the first failing one is reported and nothing is written.
						if(main.rp.contains(name1+".X") && !main.urp.getBoolean(name1)) {
							
							// A name missing from the unregistered config reads as false there, so
							// players who were never unregistered pass this check.
							if(main.rp.contains(name2+".X") && !main.urp.getBoolean(name2)) {
								
								// The pairing is stored both ways so either name looks up its
								// partner. Existing partners of either player lose their entries
								// first, so none still points here. Passing the same name twice
								// makes a player their own partner.
								if(main.t.contains(name1)) {
									// Example: with A-B and C-D stored, /setteam A C looks up B
									// here and deletes B's key, then deletes D's key below. A and
									// C are then overwritten with each other, leaving only A-C.
									main.t.set(main.t.getString(name1), null);
								}
								if(main.t.contains(name2)) {
									main.t.set(main.t.getString(name2), null);
								}
								// These two sets replace whatever name1 and name2 pointed to
								// before, so their own old keys need no separate removal.
								main.t.set(name1, name2);
								main.t.set(name2, name1);
								
								try {
									// If this save fails, the new pairing still stays in the
									// in-memory teams config.
									main.t.save(main.teams);
									
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&aDer Spieler &2"+name1+"&a ist nun im Team mit &2"+name2+"&a."));
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&aDer Spieler &2"+name2+"&a ist nun im Team mit &2"+name1+"&a."));
									
								} catch (IOException e) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDie Datei '&4teams.yml&c' konnte nicht gespeichert werden."));
									e.printStackTrace();
								}
								
							} else {
								
								// Reached only when the first name passed its check, so at most
								// one name is reported per call.
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDer Spieler &4"+name2+"&c ist noch nicht registriert."));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cRegistriere ihn mit &e/registerplayer "+name2));

							}
							
						} else {
							
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDer Spieler &4"+name1+"&c ist noch nicht registriert."));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cRegistriere ihn mit &e/registerplayer "+name1));
							
						}

					} else {

						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cVerwende: &e/setteam <Spieler 1> <Spieler 2>"));

					}
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDas Setup ist bereits abgeschlossen."));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cSetze das Setup fort mit &e/setup edit"));

				}

			} else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDu hast keine Berechtigung, diesen Befehl auszuführen."));
			}

		} else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDu musst ein Spieler sein, um diesen Befehl auszuführen."));
		}
		return true;
	}

}
