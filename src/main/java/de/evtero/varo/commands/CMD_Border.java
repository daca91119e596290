/*
 * Handles the operator-only border setup command. It writes border settings into the shared
 * worldborder configuration held on main and saves that configuration to its file. Each call
 * passes the same gates in order: the sender must be a player, must be an operator, and the
 * setup-finished flag in the plugin config must be false. A failed gate sends one German chat
 * message and stops. SetCenter takes the player's current position as the center, and
 * SetWarningDistance takes a whole-number argument.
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

/**
 * Operator command that stores the world border center or warning distance while setup is
 * unfinished.
 */
public class CMD_Border implements CommandExecutor{
	
	private main plugin;
	public CMD_Border(main plugin) {
		this.plugin=plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(sender instanceof Player) {
			Player p = (Player)sender;
			if(p.isOp()) {
				if(!plugin.getConfig().getBoolean("setup-finished")) {
					
					if(args.length == 1) {
						if(args[0].equalsIgnoreCase("SetCenter")) {
							
							// Only X, Z and the world name are kept from this position; its height
							// is not stored.
							Location loc = p.getLocation();
							
							main.wb.set("Center.X", loc.getX());
							main.wb.set("Center.Z", loc.getZ());
							main.wb.set("Center.World", loc.getWorld().getName());
							
							try {
								main.wb.save(main.worldborder);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&aDu hast die Mitte der Weltbegrenzung gespeichert."));
								// Runs only after the file is written, so a failed save leaves
								// plugin.worldBorder() uncalled.
								plugin.worldBorder();
							} catch (IOException e) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDie Datei '&4worldborder.yml&c' konnte nicht gespeichert werden."));
								e.printStackTrace();
							}
							
						}
						
					} else if(args.length == 2) {
						
						if(args[0].equalsIgnoreCase("SetWarningDistance")) {
							int distance = 0;
							try {
								 // A non-integer such as "abc" or "12.5" throws
								 // NumberFormatException, which the outer catch turns into the
								 // number prompt. Negative values such as "-5" parse and are
								 // stored as they are.
								 distance = Integer.parseInt(args[1]);
								 
								 main.wb.set("WarningDistance", distance);
								 try {
									main.wb.save(main.worldborder);
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&aDu hast die Warnungsdistanz gespeichert."));

								 } catch (IOException e) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cDie Datei '&4worldborder.yml&c' konnte nicht gespeichert werden."));
									e.printStackTrace();
								}
								 
							}catch(Exception e) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cGib eine Zahl als Distanz an."));
							}
							
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cVerwende: &e/border [SetWarningDistance] <Wert>"));

						}
						
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.Prefix+"&cVerwende: &e/border [SetCenter | SetWarningDistance] <Wert>"));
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
		// Every branch returns true, which keeps Bukkit from printing the command's usage text;
		// each branch already sent its own reply.
		return true;
	}

}
