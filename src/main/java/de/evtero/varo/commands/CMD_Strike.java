/*
 * Handles a console-only command that adds or removes a warning ("strike") for a Varo participant.
 * The per-name count lives in main.s and is written to main.strikes. The first strike also sets
 * the name's main.ci entry to true, and dropping back to zero resets a Boolean entry there to
 * false. Before any change, four guards must pass in order: the sender is the console, it is op,
 * main.gs has GameStarted true, and exactly two arguments are given.
 */
package de.evtero.varo.commands;

import de.evtero.varo.main.main;

import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public class CMD_Strike implements CommandExecutor {

	/**
	 * Used only for its Prefix, which starts every reply.
	 */
	private main plugin;

	public CMD_Strike(main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof ConsoleCommandSender) {
			ConsoleCommandSender p = (ConsoleCommandSender) sender;
			if(p.isOp()) {
				if(main.gs.getBoolean("GameStarted")) {
					if(args.length == 2) {
						if(args[0].equalsIgnoreCase("Add")) {
							String name = args[1];
							if(main.rp.contains(name)) {
								// A name with no main.s entry counts as 0 strikes, so Add gives 1.
								int strikes;
								if(main.s.contains(name)) {
									strikes = main.s.getInt(name);
								}else {
									strikes = 0;
								}
								strikes++;
								// Only results from 1 to 3 are stored; for example a stored 3
								// becomes 4 and is refused, leaving both files untouched.
								if(strikes == 1 || strikes == 2 || strikes == 3) {
									// A main.ci value equal to the string "cleared" is left as it
									// is on the first strike, and later strikes never touch
									// main.ci.
									if(strikes == 1 && !"cleared".equals(main.ci.getString(name))) {
										main.ci.set(name, true);
									}
									main.s.set(name, strikes);
									// main.ci is saved first, so if that save throws, main.s is
									// not written even though both in-memory values have already
									// changed.
									try {
										main.ci.save(main.clearinv);
										main.s.save(main.strikes);
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDu hast den Spieler &4"+name+"&c gewarnt."));
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cWarnungen von &4"+name+"&c: &e"+strikes));
									}catch(IOException e) {
										e.printStackTrace();
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDie Datei '&4strikes.yml&c' konnte nicht gespeichert werden."));
									}
								}else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cEin Spieler kann nicht mehr als 3 Warnungen haben."));
								}
							}else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDer Spieler &e"+name+"&c ist kein Teilnehmer des Varos."));
							}
						}else if(args[0].equalsIgnoreCase("Remove")) {
							String name = args[1];
							// Remove looks up name + ".X" in main.rp, while Add looks up the plain
							// name.
							if(main.rp.contains(name+".X")) {
								int strikes;
								if(main.s.contains(name)) {
									strikes = main.s.getInt(name);
								}else {
									strikes = 0;
								}
								strikes--;
								// A name at 0 or without an entry would go to -1 and is refused
								// with the "no fewer than zero" message.
								if(strikes == 0 || strikes == 1 || strikes == 2) {
									// Only a Boolean entry is reset, so a "cleared" string or a
									// missing entry stays unchanged.
									if(strikes == 0 && main.ci.get(name) instanceof Boolean) {
										main.ci.set(name, false);
									}
									main.s.set(name, strikes);
									try {
										main.ci.save(main.clearinv);
										main.s.save(main.strikes);
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDu hast eine Warnung des Spielers &4"+name+"&c entfernt."));
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cWarnungen von &4"+name+"&c: &e"+strikes));
									}catch(IOException e) {
										e.printStackTrace();
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDie Datei '&4strikes.yml&c' konnte nicht gespeichert werden."));
									}
								}else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cEin Spieler kann nicht weniger als keine Warnung haben."));
								}
							}else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDer Spieler &e"+name+"&c ist kein Teilnehmer des Varos."));
							}
						}else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cVerwende: &e/strike [Add | Remove] <Spieler>"));
						}
					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cVerwende: &e/strike [Add | Remove] <Spieler>"));
					}
				}else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDas Spiel wurde noch nicht gestartet."));
				}
			}else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDu hast keine Berechtigung, diesen Befehl auszuführen."));
			}
		}else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDieser Befehl muss in der Konsole ausgeführt werden."));
		}
		// Returning true on every path keeps Bukkit from printing the registered usage text; each
		// failure sends its own message instead.
		return true;
	}

}
