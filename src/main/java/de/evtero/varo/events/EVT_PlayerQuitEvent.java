/*
 * Sets a German quit broadcast with the player's name and drops the player from plugin.freeze.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class EVT_PlayerQuitEvent implements Listener {

	private main plugin;

	public EVT_PlayerQuitEvent(main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', " &7Der Spieler &e" + p.getName() + "&7 hat Varo verlassen."));
		// The start command releases only players who are online, so a player who left before the
		// start would otherwise stay in the set.
		plugin.freeze.remove(p);
	}
}
