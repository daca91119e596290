/*
 * Handles the /setup command, which moves one persisted flag, setup-finished in the plugin config,
 * between false and true. Finish walks a fixed chain of checks against the shared static stores on
 * main (registered players, teams, the border data in wb) and sets the flag only when every check
 * passes. Edit clears the flag again, as long as the game-state store does not report GameStarted.
 * Players and the console run the same logic in separate branches, any other sender is turned
 * away, and the method reports the command as handled on every path.
 */
package de.evtero.varo.commands;

import de.evtero.varo.main.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CMD_Setup implements CommandExecutor{

	/**
	 * Supplies the config, saveConfig and the Prefix that starts every reply.
	 */
	private main plugin;
	
	public CMD_Setup(main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Returning true on every path means Bukkit never falls back to printing the usage line from
	 * plugin.yml, so every usage hint is sent from this method instead.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Players and the console each have their own copy of the same checks. A change to one
		// branch has to be made in the other as well, or the two will drift apart.
		if(sender instanceof Player) {
			Player p = (Player) sender;
			// Only operators get past this check. Anyone else gets the permission message, and
			// nothing in the config changes.
			if(p.isOp()) {
				// Exactly one argument is accepted, matched without regard to case, so "finish"
				// and "FINISH" both work. "/setup Finish now" has two arguments and gets the usage
				// hint.
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("Finish")) {
						// An absent setup-finished key reads as false unless a default is
						// provided, so Finish can run against a fresh config.
						if(!plugin.getConfig().getBoolean("setup-finished")) {
							// The checks run in a fixed order, and the first one that fails
							// decides the reply, so each call names only one missing step. For
							// example, with no teams and no border centre, the admin is told to
							// create teams first and learns about the centre only on the next try.
							if(main.registeredplayers.exists()) {
								if(main.teams.exists()) {
									// Both coordinates must be present. A centre with X but no Z
									// still fails here.
									if(main.wb.contains("Center.X") && main.wb.contains("Center.Z")) {
										if(main.wb.contains("WarningDistance")) {
											
											// The flag is written and saved before the
											// confirmation goes out, so it is on disk and survives
											// a restart.
											plugin.getConfig().set("setup-finished", true);
											plugin.saveConfig();
											
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&aDas Setup wurde &2abgeschlossen&a."));
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&aDer Server kann nun von Teilnehmern des Varos betreten werden."));
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&aStarte das Spiel mit &2/start&a."));
										}else {
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup konnte nicht abgeschlossen werden."));
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cSetze die Warnungsdistanz zur Weltbegrenzung mit &e/border SetWarningDistance <Wert>"));
										}
									}else {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup konnte nicht abgeschlossen werden."));
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cSetze die Mitte der Weltbegrenzung mit &e/border SetCenter"));
									}
								}else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup konnte nicht abgeschlossen werden."));
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cErstelle Teams mit &e/setteam <Spieler 1> <Spieler 2>"));
								}
							}else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup konnte nicht abgeschlossen werden."));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cRegistriere Spieler mit &e/registerplayer <Spieler>"));
							}
						}else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup ist bereits abgeschlossen."));
						}
						
						
					}else if(args[0].equalsIgnoreCase("Edit")) {
						// Edit only undoes a finished setup. Calling it while the flag is already
						// false changes nothing and just reports that setup is not finished.
						if(plugin.getConfig().getBoolean("setup-finished")) {
							// Once the game-state store reports GameStarted, the setup is locked
							// and Edit refuses to reopen it.
							if(!main.gs.getBoolean("GameStarted")) {
								// After the flag is cleared, Finish must pass its whole chain of
								// checks again before the flag can return to true.
								plugin.getConfig().set("setup-finished", false);
								plugin.saveConfig();
								
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup ist &4unvollendet."));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDer Server kann nur noch von Operatoren betreten werden."));
							}else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Spiel wurde bereits gestartet."));
							}
							
						}else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup wurde noch nicht abgeschlossen."));
						}
					}else {
						// Any other single word, such as "reset", ends up here with the usage hint
						// and leaves the config untouched.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cVerwende: &e/setup [Finish | Edit]"));
					}
				}else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cVerwende: &e/setup [Finish | Edit]"));
				}
			}else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDu hast keine Berechtigung, diesen Befehl auszuführen."));
			}
		}else if(sender instanceof ConsoleCommandSender){
			ConsoleCommandSender p = (ConsoleCommandSender) sender;
			
			// The console branch asks the same operator question as the player branch. A console
			// sender that reports false gets the permission message.
			if(p.isOp()) {
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("Finish")) {
						if(!plugin.getConfig().getBoolean("setup-finished")) {
							if(main.registeredplayers.exists()) {
								if(main.teams.exists()) {
									if(main.wb.contains("Center.X") && main.wb.contains("Center.Z")) {
										if(main.wb.contains("WarningDistance")) {
											
											plugin.getConfig().set("setup-finished", true);
											plugin.saveConfig();
											
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&aDas Setup wurde &2abgeschlossen&a."));
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&aDer Server kann nun von Teilnehmern des Varos betreten werden."));
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&aStarte das Spiel mit &2/start&a."));
										}else {
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup konnte nicht abgeschlossen werden."));
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cSetze die Warnungsdistanz zur Weltbegrenzung mit &e/border SetWarningDistance <Wert>"));
										}
									}else {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup konnte nicht abgeschlossen werden."));
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cSetze die Mitte der Weltbegrenzung mit &e/border SetCenter"));
									}
								}else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup konnte nicht abgeschlossen werden."));
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cErstelle Teams mit &e/setteam <Spieler 1> <Spieler 2>"));
								}
							}else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup konnte nicht abgeschlossen werden."));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cRegistriere Spieler mit &e/registerplayer <Spieler>"));
							}
						}else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup ist bereits abgeschlossen."));
						}
						
						
					}else if(args[0].equalsIgnoreCase("Edit")) {
						if(plugin.getConfig().getBoolean("setup-finished")) {
							if(!main.gs.getBoolean("GameStarted")) {
								plugin.getConfig().set("setup-finished", false);
								plugin.saveConfig();
								
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup ist nun wieder &4unvollendet&c."));
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDer Server kann nur noch von Operatoren betreten werden."));
							}else {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Spiel wurde bereits gestartet."));
							}
							
						}else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDas Setup wurde noch nicht abgeschlossen."));
						}
					}else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cVerwende: &e/setup [Finish | Edit]"));
					}
				}else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cVerwende: &e/setup [Finish | Edit]"));
				}
			}else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDu hast keine Berechtigung, diesen Befehl auszuführen."));
			}
		}else {
			// Senders that are neither a player nor the console, such as a command block, end up
			// here, and the config is left untouched.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix + "&cDu musst ein Spieler sein, um diesen Befehl auszuführen."));
		}
		return true;
	}

}
