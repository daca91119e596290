/*
 * Cancels block placing by players in plugin.freeze, the set shared with the start command and the
 * quit listener. The config flag is read anew on every event.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class EVT_BlockPlaceEvent implements Listener {

	private main plugin;

	public EVT_BlockPlaceEvent(main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		// Frozen players cannot place blocks, but only once setup is finished.
		if(plugin.getConfig().getBoolean("setup-finished") && plugin.freeze.contains(p)) {
			e.setCancelled(true);
		}
	}
}
