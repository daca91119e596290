/*
 * Keeps waiting players at their spawns: while they are in plugin.freeze after setup, each change
 * of position is cancelled until the start command releases them.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class EVT_PlayerMoveEvent implements Listener {

	private main plugin;

	public EVT_PlayerMoveEvent(main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		// Frozen players keep their position, but may still turn their head.
		if(plugin.getConfig().getBoolean("setup-finished") && plugin.freeze.contains(p)) {
			Location from = e.getFrom();
			Location to = e.getTo();
			// The doubles are compared exactly, so even a fraction of a block counts, and
			// cancelling sends the player back to the from location.
			if(from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
				e.setCancelled(true);
			}
		}
	}
}
