/*
 * Cancels every cause of damage to a player in plugin.freeze once the config flag setup-finished
 * is true.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Frozen players take no damage, hits by other players included.
 */
public class EVT_PlayerDamageEvent implements Listener {

	private main plugin;

	public EVT_PlayerDamageEvent(main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		// Damage to mobs and other non-player entities passes untouched and is never looked up in
		// the set.
		if(e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if(plugin.getConfig().getBoolean("setup-finished") && plugin.freeze.contains(p)) {
				e.setCancelled(true);
			}
		}
	}
}
