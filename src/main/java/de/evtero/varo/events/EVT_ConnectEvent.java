/*
 * Decides at login whether a player may join. It uses registration (main.rp and main.urp), death
 * state (main.d) and the config flag "setup-finished". For registered players, death state is
 * checked first and setup state second. allow() sets the login result to allowed, replacing any
 * earlier result.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class EVT_ConnectEvent implements Listener {

	private main plugin;

	public EVT_ConnectEvent(main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onConnect(PlayerLoginEvent e) {
		Player p = e.getPlayer();
		// A stored player counts as registered unless marked as unregistered. A player who is not
		// registered is rejected only when non-op and marked true in main.urp. Otherwise no
		// decision is made here.
		if(!(main.rp.contains(p.getName()) && !main.urp.getBoolean(p.getName()))) {
			if(!p.isOp()) {
				if(main.urp.contains(p.getName()) && main.urp.getBoolean(p.getName())) {
					e.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, ChatColor.translateAlternateColorCodes('&', "&cDu bist kein Teilnehmer des Varos.\n \n&4&lDu darfst den Server deshalb nicht betreten."));
				}
			}else {
				// An op who is not registered is let in whatever their main.urp entry is.
				e.allow();
			}
		}else {
			// A death entry decides alone: true refuses the player, false admits them, and setup
			// state is not checked.
			if(main.d.contains(p.getName())) {
				if(main.d.getBoolean(p.getName())) {
					e.disallow(PlayerLoginEvent.Result.KICK_BANNED, ChatColor.translateAlternateColorCodes('&', "&cDu bist bereits gestorben.\n \n&4&lDu darfst den Server deshalb nicht betreten."));
				}else {
					e.allow();
				}
			}else {
				// While setup is unfinished, only ops without a death entry get in.
				if(!plugin.getConfig().getBoolean("setup-finished")) {
					if(!p.isOp()) {
						e.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, ChatColor.translateAlternateColorCodes('&', "&cDas Setup ist noch nicht abgeschlossen. \n \n&4&lDu darfst den Server deshalb nicht betreten."));
					}else {
						e.allow();
					}
				}else {
					e.allow();
				}
			}
		}
	}

}
