/*
 * Eliminates players on death while the game runs: a respawn while GameStarted is true in gs kicks
 * the player with an elimination message.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class EVT_PlayerRespawnEvent implements Listener {
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		// A missing GameStarted key and a false value both leave the respawn untouched.
		if (main.gs.contains("GameStarted")) {
			if (main.gs.getBoolean("GameStarted")) {
				p.kickPlayer(ChatColor.translateAlternateColorCodes('&', "&cDu bist gestorben. \n \n&4&lDamit bist du aus Varo ausgeschieden."));
			}
		}
	}
}
