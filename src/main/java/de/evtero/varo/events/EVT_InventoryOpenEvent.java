/*
 * Once the config flag "setup-finished" is true, cancels every inventory opening by a player held
 * in plugin.freeze. Before setup finishes, frozen players can still open inventories.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;

public class EVT_InventoryOpenEvent implements Listener {

	private main plugin;

	public EVT_InventoryOpenEvent(main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onInvOpen(InventoryOpenEvent e) {
		Player p = (Player) e.getPlayer();
		if(plugin.getConfig().getBoolean("setup-finished") && plugin.freeze.contains(p)) {
			e.setCancelled(true);
		}
	}
}
