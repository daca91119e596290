/*
 * Handles a player joining in three stages: a one-time inventory wipe driven by the ci config,
 * then either a grace period or pre-game placement, and finally a scoreboard refresh for everyone
 * online. During the game, the player is frozen and blinded while a chat countdown runs. One
 * scheduled task then ends the grace period: it lifts the freeze, reads the alive count from d or
 * rp to decide a win, and schedules the recording-time kick. Before the game starts, the player is
 * instead sent to their registered coordinates once setup is finished.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EVT_PlayerJoinEvent implements Listener {
	// PLUGIN VARIABLE

	private main plugin;

	/**
	 * Keeps the plugin instance, which gives access to its freeze set, config, prefix and
	 * scoreboard, and owns every scheduled task.
	 */
	public EVT_PlayerJoinEvent(main plugin) {
		this.plugin = plugin;
	}

	// EVENT WHEN SOMEONE JOINS

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', " &7Der Spieler &e" + p.getName() + "&7 hat Varo betreten."));

		// INVENTORY CLEAR

		if (main.ci.get(p.getName()) instanceof Boolean) {
			// Only a Boolean true triggers the wipe; a false entry, or one already overwritten
			// with a string, skips it.
			if (main.ci.getBoolean(p.getName())) {
				p.getInventory().clear();
				p.getInventory().setArmorContents(null);
				p.setLevel(0);
				p.setExp(0);
				// Writing the string "cleared" makes the instanceof Boolean check fail on every
				// later join, so the wipe runs at most once until the entry is set back to a
				// boolean.
				main.ci.set(p.getName(), "cleared");
				try {
					// Saving right away to main.clearinv keeps the change across restarts; a
					// failed save is only printed and the join continues.
					main.ci.save(main.clearinv);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		// FREEZE PLAYER BECAUSE OF GRACE TIME

		plugin.freeze.add(p);
		// Every join adds the player to plugin.freeze first. The grace branch removes them after
		// 300 ticks, an unfinished setup removes them at once, and a finished setup before the
		// game leaves them in it.
		if (main.gs.getBoolean("GameStarted")) {
			// 400 ticks is 20 seconds at the standard 20 ticks per second, longer than the
			// 300-tick grace period, so the effect is removed explicitly when the grace task runs.
			PotionEffect blindness = new PotionEffect(PotionEffectType.BLINDNESS, 400, 10);
			p.addPotionEffect(blindness);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', " &cDu bist in &e15 Sekunden &cverwundbar."));
			p.playSound(p.getLocation(), Sound.NOTE_BASS, 5f, 5f);
			// Delays count ticks from the join. 100 and 200, then every 20 up to 280, match the
			// 10, 5, 4, 3, 2 and 1 second messages, with grace ending at 300 ticks, which is 15
			// seconds.
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', " &cDu bist in &e10 Sekunden &cverwundbar."));
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 5f, 5f);
				}
			}, 100);
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', " &cDu bist in &e5 Sekunden &cverwundbar."));
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 5f, 5f);
				}
			}, 200);
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', " &cDu bist in &e4 Sekunden &cverwundbar."));
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 5f, 5f);
				}
			}, 220);
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', " &cDu bist in &e3 Sekunden &cverwundbar."));
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 5f, 5f);
				}
			}, 240);
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', " &cDu bist in &e2 Sekunden &cverwundbar."));
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 5f, 5f);
				}
			}, 260);
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', " &cDu bist in &eeiner Sekunde &cverwundbar."));
					p.playSound(p.getLocation(), Sound.NOTE_BASS, 5f, 5f);
				}
			}, 280);
			// Runs at tick 300, the end of grace. It announces the player to everyone, lifts
			// blindness, then decides a win and schedules the kick.
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					for (Player all : Bukkit.getOnlinePlayers()) {
						all.sendMessage(ChatColor.translateAlternateColorCodes('&', " &7Der Spieler &e" + p.getName() + "&7 ist nun verwundbar."));
					}
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', " &cDu bist nun verwundbar."));
					p.playSound(p.getLocation(), Sound.NOTE_PLING, 5f, 5f);
					p.removePotionEffect(PotionEffectType.BLINDNESS);

					// CHECK IF THE LAST PERSON IN THE ROUND IS TRYING TO JOIN
					
					int playersAlive;
					// The player-alive count is read from d when the key exists; otherwise the
					// code falls back to RegisteredPlayers from rp.
					if (main.d.contains("players-alive")) {
						playersAlive = main.d.getInt("players-alive");
					} else {
						playersAlive = main.rp.getInt("RegisteredPlayers");
					}
					
					// With a count of exactly one, the joining player is treated as the winner and
					// gets the message plus firework sounds.
					if (playersAlive == 1) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', (plugin.Prefix + "&aDu hast das Spiel &2gewonnen&a!")));
						p.playSound(p.getLocation(), Sound.FIREWORK_BLAST, 5f, 5f);
						p.playSound(p.getLocation(), Sound.FIREWORK_LARGE_BLAST2, 5f, 5f);
						p.playSound(p.getLocation(), Sound.FIREWORK_LAUNCH, 5f, 5f);
						p.playSound(p.getLocation(), Sound.FIREWORK_TWINKLE, 5f, 5f);
						// Twenty more sound bursts follow at (i + 1) * 10 ticks, i.e. at 10, 20 …
						// 200 ticks, which is about ten seconds of fireworks.
						for (int i = 0; i < 20; i++) {
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								public void run() {
									p.playSound(p.getLocation(), Sound.FIREWORK_BLAST, 5f, 5f);
									p.playSound(p.getLocation(), Sound.FIREWORK_LARGE_BLAST2, 5f, 5f);
									p.playSound(p.getLocation(), Sound.FIREWORK_LAUNCH, 5f, 5f);
									p.playSound(p.getLocation(), Sound.FIREWORK_TWINKLE, 5f, 5f);
								}
							}, (i + 1) * 10);
						}
					} else if (playersAlive == 2 && main.t.contains(p.getName())) {
						// With two alive, a player with a teammate wins if the team entry under
						// main.t is absent from main.d, or present but false.
						if (!(main.d.contains(main.t.getString(p.getName())))) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', (plugin.Prefix + "&aDu hast das Spiel &2gewonnen&a!")));
							p.playSound(p.getLocation(), Sound.FIREWORK_BLAST, 5f, 5f);
							p.playSound(p.getLocation(), Sound.FIREWORK_LARGE_BLAST2, 5f, 5f);
							p.playSound(p.getLocation(), Sound.FIREWORK_LAUNCH, 5f, 5f);
							p.playSound(p.getLocation(), Sound.FIREWORK_TWINKLE, 5f, 5f);
							for (int i = 0; i < 20; i++) {
								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									public void run() {
										p.playSound(p.getLocation(), Sound.FIREWORK_BLAST, 5f, 5f);
										p.playSound(p.getLocation(), Sound.FIREWORK_LARGE_BLAST2, 5f, 5f);
										p.playSound(p.getLocation(), Sound.FIREWORK_LAUNCH, 5f, 5f);
										p.playSound(p.getLocation(), Sound.FIREWORK_TWINKLE, 5f, 5f);
									}
								}, (i + 1) * 10);
							}
						} else {
							
							// CHECK IF THE LAST PERSON IN THE ROUND IS TRYING TO JOIN
							
							if (!(main.d.getBoolean(main.t.getString(p.getName())))) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', (plugin.Prefix + "&aDu hast das Spiel &2gewonnen&a!")));
								p.playSound(p.getLocation(), Sound.FIREWORK_BLAST, 5f, 5f);
								p.playSound(p.getLocation(), Sound.FIREWORK_LARGE_BLAST2, 5f, 5f);
								p.playSound(p.getLocation(), Sound.FIREWORK_LAUNCH, 5f, 5f);
								p.playSound(p.getLocation(), Sound.FIREWORK_TWINKLE, 5f, 5f);
								for (int i = 0; i < 20; i++) {
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
										public void run() {
											p.playSound(p.getLocation(), Sound.FIREWORK_BLAST, 5f, 5f);
											p.playSound(p.getLocation(), Sound.FIREWORK_LARGE_BLAST2, 5f, 5f);
											p.playSound(p.getLocation(), Sound.FIREWORK_LAUNCH, 5f, 5f);
											p.playSound(p.getLocation(), Sound.FIREWORK_TWINKLE, 5f, 5f);
										}
									}, (i + 1) * 10);
								}
							}
						}
					}
					
					// KICK PLAYER WHEN RECORDING TIME HAS EXPIRED
					
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						// This kick fires 18000 ticks after the grace task, which is 15 minutes at
						// 20 ticks per second, so a session lasts about 15 minutes and 15 seconds;
						// the kick also reaches EVT_PlayerKickEvent.
						public void run() {
							p.kickPlayer(ChatColor.translateAlternateColorCodes('&', "&cDeine Aufnahmezeit ist abgelaufen. \n \n&4&lDu wurdest deshalb gekickt."));
						}
					}, 18000);
					// The freeze is lifted only after the win check and kick scheduling, so the
					// player stays in plugin.freeze for the whole 300-tick grace.
					plugin.freeze.remove(p);
				}
			}, 300);
		} else {
			
			// TELEPORT PLAYER TO REGISTERED POSITION BECAUSE SETUP HAS FINISHED
			
			if (plugin.getConfig().getBoolean("setup-finished")) {
				// With the game not started but setup finished, the player goes to creative mode
				// and is teleported to the X, Y, Z stored under their name in rp, in the world
				// named by world-name.
				p.setGameMode(GameMode.CREATIVE);
				World w = Bukkit.getWorld(plugin.getConfig().getString("world-name"));
				// A name with no entry in rp reads 0 on each axis, since getDouble falls back to
				// 0.
				double X = main.rp.getDouble(p.getName() + ".X");
				double Y = main.rp.getDouble(p.getName() + ".Y");
				double Z = main.rp.getDouble(p.getName() + ".Z");
				Location loc = new Location(w, X, Y, Z); 
				p.teleport(loc);
			} else {
				// Without a finished setup, the player is released from the freeze right away.
				plugin.freeze.remove(p);
			}
		}
		
		// UPDATE SCOREBOARD

		for (Player all : Bukkit.getOnlinePlayers()) {
			// Runs after every join, whichever branch was taken, and redraws the scoreboard for
			// all online players, not just the one joining.
			plugin.getScoreboard().sendScoreboard(all);
		}
	}
}
