/*
 * Cancels block breaks by players held in plugin.freeze, the set that the start command empties
 * and the quit listener prunes. The setup flag is read from the config again on each event.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class EVT_BlockBreakEvent implements Listener {

	private main plugin;

	public EVT_BlockBreakEvent(main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		// Frozen players cannot break blocks, but only once setup is finished.
		if(plugin.getConfig().getBoolean("setup-finished") && plugin.freeze.contains(p)) {
			e.setCancelled(true);
		}
	}
}
