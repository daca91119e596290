/*
 * Reacts to every player death by setting a German death message and forcing an automatic respawn
 * one tick later through respawn. For registered participants it also updates game state held in
 * main's static configs. A counted death lowers players-alive in main.d, marks the dead player's
 * name in main.d and shrinks Size in main.wb by 50. When a killer exists, it also adds one to the
 * killer's count in main.st. A win check runs before these configs are saved to their files, the
 * scoreboard is refreshed and plugin.worldBorder is called.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import java.io.IOException;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_8_R3.PacketPlayInClientCommand;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class EVT_PlayerDeathEvent implements Listener {

	/**
	 * Owner of every scheduled task here, and source of Prefix, getScoreboard and worldBorder.
	 */
	private main plugin;

	public EVT_PlayerDeathEvent(main plugin) {
		this.plugin = plugin;
	}

	/**
	 * The delay is in server ticks. Casting to CraftPlayer reaches the server-side connection, and
	 * a PERFORM_RESPAWN client command is fed to playerConnection.a as if the client had pressed
	 * respawn.
	 */
	public void respawn(final Player player, int time) {

		// Running later through the scheduler, rather than inside the event, lets the respawn be
		// handled after the death event has returned.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			public void run() {
				((CraftPlayer) player).getHandle().playerConnection
						.a(new PacketPlayInClientCommand(
								PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN));
			}
		}, time);

	}

	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		final Player p = e.getEntity();
		// getKiller is null unless another player caused the death, and that choice picks one of
		// the two branches below.
		Player k = p.getKiller();
		// Called before the participant checks, so unregistered players and those flagged in
		// main.urp are respawned too.
		respawn(p, 1);

		if (k == null) {

			// The '&' codes are turned into chat colors by translateAlternateColorCodes.
			e.setDeathMessage(ChatColor.translateAlternateColorCodes('&',
					" &7Der Spieler &e" + p.getName() + "&7 ist gestorben."));

			// Only a registered participant's death counts; an op who joined unregistered leaves
			// the game state alone.
			if (!main.rp.contains(p.getName()) || main.urp.getBoolean(p.getName()))
				return;

			int playersAlive = 0;

			// The first counted death finds no players-alive key and starts from
			// RegisteredPlayers. For example, 4 registered players leaves 3 stored after that
			// death.
			if (main.d.contains("players-alive")) {
				playersAlive = main.d.getInt("players-alive");
			} else {
				playersAlive = main.rp.getInt("RegisteredPlayers");
			}

			playersAlive--;

			main.d.set("players-alive", playersAlive);
			// Marks the dead player by name with true in main.d before the winner check, so a
			// teammate who dies now counts as dead there. This key shares main.d with players-alive.
			main.d.set(p.getName(), true);

			// The winner check runs only with exactly one other player online besides the dying
			// one, so larger servers skip it even when playersAlive reaches 1 or 2.
			if (Bukkit.getOnlinePlayers().size() == 2) {

				final ArrayList<Player> online = new ArrayList<Player>();
				for (Player all : Bukkit.getOnlinePlayers()) {
					if (all != p)
						online.add(all);
				}

				// The dead player is still counted online during the event, so the list excluding p
				// holds exactly the one other player.
				if (playersAlive == 1) {

					// In the 1-left case only the survivor gets the message and sounds, even if
					// other players are online.
					online.get(0).sendMessage(
							ChatColor.translateAlternateColorCodes('&', plugin.Prefix
									+ "&aDu hast das Spiel &2gewonnen&a!"));
					online.get(0).playSound(online.get(0).getLocation(),
							Sound.FIREWORK_BLAST, 5, 5);
					online.get(0).playSound(online.get(0).getLocation(),
							Sound.FIREWORK_LARGE_BLAST2, 5, 5);
					online.get(0).playSound(online.get(0).getLocation(),
							Sound.FIREWORK_LAUNCH, 5, 5);
					online.get(0).playSound(online.get(0).getLocation(),
							Sound.FIREWORK_TWINKLE, 5, 5);

					// Schedules 20 one-shot tasks at delays (i + 1) * 10. i = 0 fires at 10 ticks
					// and i = 19 at 200 ticks, so the four sounds repeat every half second for
					// about ten seconds at 20 ticks per second.
					for (int i = 0; i < 20; i++) {
						Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
								new Runnable() {
									public void run() {
										online.get(0).playSound(
												online.get(0).getLocation(),
												Sound.FIREWORK_BLAST, 5, 5);
										online.get(0).playSound(
												online.get(0).getLocation(),
												Sound.FIREWORK_LARGE_BLAST2, 5, 5);
										online.get(0).playSound(
												online.get(0).getLocation(),
												Sound.FIREWORK_LAUNCH, 5, 5);
										online.get(0).playSound(
												online.get(0).getLocation(),
												Sound.FIREWORK_TWINKLE, 5, 5);
									}
								}, (i + 1) * 10);
					}
				} else if (playersAlive == 2 && main.t.contains(online.get(0).getName())) {
					// The lookup key is the string main.t stores under the survivor's name, so a
					// survivor without a teammate does not win. The win is sent when main.d lacks
					// that key, or holds it with a false value.
					if (!main.d.contains(main.t
							.getString(online.get(0).getName()))) {
						// With exactly two online, skipping p leaves only the survivor here.
						for (final Player all : Bukkit.getOnlinePlayers()) {
							if (all != p) {
								all.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.Prefix
														+ "&aDu hast das Spiel &2gewonnen&a!"));
								all.playSound(all.getLocation(),
										Sound.FIREWORK_BLAST, 5, 5);
								all.playSound(all.getLocation(),
										Sound.FIREWORK_LARGE_BLAST2, 5, 5);
								all.playSound(all.getLocation(),
										Sound.FIREWORK_LAUNCH, 5, 5);
								all.playSound(all.getLocation(),
										Sound.FIREWORK_TWINKLE, 5, 5);

								for (int i = 0; i < 20; i++) {
									Bukkit.getScheduler().scheduleSyncDelayedTask(
											plugin, new Runnable() {
												public void run() {
													all.playSound(
															all.getLocation(),
															Sound.FIREWORK_BLAST,
															5, 5);
													all.playSound(
															all.getLocation(),
															Sound.FIREWORK_LARGE_BLAST2,
															5, 5);
													all.playSound(
															all.getLocation(),
															Sound.FIREWORK_LAUNCH,
															5, 5);
													all.playSound(
															all.getLocation(),
															Sound.FIREWORK_TWINKLE,
															5, 5);
												}
											}, (i + 1) * 10);
								}
							}
						}
					} else if (!main.d.getBoolean(main.t.getString(online.get(0).getName()))) {
						for (final Player all : Bukkit.getOnlinePlayers()) {
							if (all != p) {
								all.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.Prefix
														+ "&aDu hast das Spiel &2gewonnen&a!"));
								all.playSound(all.getLocation(),
										Sound.FIREWORK_BLAST, 5, 5);
								all.playSound(all.getLocation(),
										Sound.FIREWORK_LARGE_BLAST2, 5, 5);
								all.playSound(all.getLocation(),
										Sound.FIREWORK_LAUNCH, 5, 5);
								all.playSound(all.getLocation(),
										Sound.FIREWORK_TWINKLE, 5, 5);

								for (int i = 0; i < 20; i++) {
									Bukkit.getScheduler().scheduleSyncDelayedTask(
											plugin, new Runnable() {
												public void run() {
													all.playSound(
															all.getLocation(),
															Sound.FIREWORK_BLAST,
															5, 5);
													all.playSound(
															all.getLocation(),
															Sound.FIREWORK_LARGE_BLAST2,
															5, 5);
													all.playSound(
															all.getLocation(),
															Sound.FIREWORK_LAUNCH,
															5, 5);
													all.playSound(
															all.getLocation(),
															Sound.FIREWORK_TWINKLE,
															5, 5);
												}
											}, (i + 1) * 10);
								}
							}
						}
					}
					// Empties the helper list; the tasks scheduled in this branch capture all, not
					// online, so they still play.
					online.clear();
				}

			}

			// Thunder plays for every online player, the dying one included, on each counted death
			// without a killer.
			for (Player all : Bukkit.getOnlinePlayers()) {
				all.playSound(all.getLocation(), Sound.AMBIENCE_THUNDER, 5, 5);
			}

			// Each counted death takes 50 from the stored Size, for example 1000 becomes 950.
			int wbsize = main.wb.getInt("Size");

			wbsize = wbsize - 50;

			main.wb.set("Size", wbsize);

			// Saves run in order, so if an earlier save throws IOException, the later saves and
			// the scoreboard refresh are skipped. worldBorder below still runs.
			try {
				main.wb.save(main.worldborder);
				main.d.save(main.dead);
				// Scoreboard refresh
				// k is always null in this branch, since it is only entered when getKiller()
				// returned null.
				plugin.getScoreboard().sendScoreboard(k);
			} catch (IOException e1) {
			}
			// Runs after the reduced Size has been written into main.wb.
			plugin.worldBorder();
		} else {
			// Same decrement and win logic as the branch above. Unlike that branch, the win check
			// here does not require exactly two players online.
			e.setDeathMessage(ChatColor.translateAlternateColorCodes('&',
		" &7Der Spieler &e" + p.getName() + "&7 wurde von &e" + k.getName()
				+ "&7 getötet."));

			if (!main.rp.contains(p.getName()) || main.urp.getBoolean(p.getName()))
				return;

			int playersAlive = 0;

			if (main.d.contains("players-alive")) {
				playersAlive = main.d.getInt("players-alive");
			} else {
				playersAlive = main.rp.getInt("RegisteredPlayers");
			}

			playersAlive--;

			main.d.set("players-alive", playersAlive);

			// The killer is declared winner whenever the count reaches 1, with no check of who
			// else is online.
			if (playersAlive == 1) {

				k.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.Prefix + "&aDu hast das Spiel &2gewonnen&a!"));
				k.playSound(k.getLocation(), Sound.FIREWORK_BLAST, 5, 5);
				k.playSound(k.getLocation(), Sound.FIREWORK_LARGE_BLAST2, 5, 5);
				k.playSound(k.getLocation(), Sound.FIREWORK_LAUNCH, 5, 5);
				k.playSound(k.getLocation(), Sound.FIREWORK_TWINKLE, 5, 5);

				for (int i = 0; i < 20; i++) {
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {
								public void run() {
									k.playSound(k.getLocation(),
											Sound.FIREWORK_BLAST, 5, 5);
									k.playSound(k.getLocation(),
											Sound.FIREWORK_LARGE_BLAST2, 5, 5);
									k.playSound(k.getLocation(),
											Sound.FIREWORK_LAUNCH, 5, 5);
									k.playSound(k.getLocation(),
											Sound.FIREWORK_TWINKLE, 5, 5);
								}
							}, (i + 1) * 10);
				}
			} else if (playersAlive == 2 && main.t.contains(k.getName())) {
				// A missing key in main.d means the partner was never marked dead.
				if (!main.d.contains(main.t.getString(k.getName()))) {
					// Every online player except p receives the win message and sounds, not only
					// the killer and partner.
					for (final Player all : Bukkit.getOnlinePlayers()) {
						if (all != p) {
							all.sendMessage(ChatColor
									.translateAlternateColorCodes('&',
											plugin.Prefix
													+ "&aDu hast das Spiel "
													+ "&2gewonnen&a!"));
							all.playSound(all.getLocation(),
									Sound.FIREWORK_BLAST, 5, 5);
							all.playSound(all.getLocation(),
									Sound.FIREWORK_LARGE_BLAST2, 5, 5);
							all.playSound(all.getLocation(),
									Sound.FIREWORK_LAUNCH, 5, 5);
							all.playSound(all.getLocation(),
									Sound.FIREWORK_TWINKLE, 5, 5);

							for (int i = 0; i < 20; i++) {
								Bukkit.getScheduler().scheduleSyncDelayedTask(
										plugin, new Runnable() {
											public void run() {
												all.playSound(
														all.getLocation(),
														Sound.FIREWORK_BLAST, 5,
														5);
												all.playSound(
														all.getLocation(),
														Sound.FIREWORK_LARGE_BLAST2,
														5, 5);
												all.playSound(
														all.getLocation(),
														Sound.FIREWORK_LAUNCH,
														5, 5);
												all.playSound(
														all.getLocation(),
														Sound.FIREWORK_TWINKLE,
														5, 5);
											}
										}, (i + 1) * 10);
							}
						}
					}
				} else if (!main.d.getBoolean(main.t.getString(k.getName()))) {
					for (final Player all : Bukkit.getOnlinePlayers()) {
						if (all != p) {
							all.sendMessage(ChatColor
									.translateAlternateColorCodes('&',
											plugin.Prefix
													+ "&aDu hast das Spiel &2gewonnen&a!"));

							all.playSound(all.getLocation(),
									Sound.FIREWORK_BLAST, 5, 5);
							all.playSound(all.getLocation(),
									Sound.FIREWORK_LARGE_BLAST2, 5, 5);
							all.playSound(all.getLocation(),
									Sound.FIREWORK_LAUNCH, 5, 5);
							all.playSound(all.getLocation(),
									Sound.FIREWORK_TWINKLE, 5, 5);

							for (int i = 0; i < 20; i++) {
								Bukkit.getScheduler().scheduleSyncDelayedTask(
										plugin, new Runnable() {
											public void run() {
												all.playSound(
														all.getLocation(),
														Sound.FIREWORK_BLAST, 5,
														5);
												all.playSound(
														all.getLocation(),
														Sound.FIREWORK_LARGE_BLAST2,
														5, 5);
												all.playSound(
														all.getLocation(),
														Sound.FIREWORK_LAUNCH,
														5, 5);
												all.playSound(
														all.getLocation(),
														Sound.FIREWORK_TWINKLE,
														5, 5);
											}
										}, (i + 1) * 10);
							}
						}
					}
				}
			}

			int wbsize = main.wb.getInt("Size");

			wbsize = wbsize - 50;

			int kills;

			// A killer without a stored count starts at 0, so the first kill stores 1 under
			// "<name>.Kills".
			if (main.st.contains(k.getName() + ".Kills")) {
				kills = main.st.getInt(k.getName() + ".Kills");
			} else {
				kills = 0;
			}

			kills++;

			main.wb.set("Size", wbsize);
			// In this branch p is marked dead only after the win check above has read main.d.
			main.d.set(p.getName(), true);

			main.st.set(k.getName() + ".Kills", kills);

			// main.st is saved here as well, because this branch also changed the killer's kill
			// count.
			try {
				main.wb.save(main.worldborder);
				main.d.save(main.dead);
				main.st.save(main.stats);
				// Scoreboard refresh
				plugin.getScoreboard().sendScoreboard(k);
			} catch (IOException e1) {
			}
			// Called after the reduced Size has been set in main.wb, whether or not the saves
			// succeeded.
			plugin.worldBorder();
		}
	}

}
