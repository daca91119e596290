/*
 * Counts episodes per player: each kick raises the Episode value stored under the player's name in
 * st and saves it to main.stats.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

public class EVT_PlayerKickEvent implements Listener {
	@EventHandler
	public void onKick(PlayerKickEvent e) {
		Player p = e.getPlayer();
		int folge;
		if (main.st.contains(p.getName() + ".Episode")) {
			folge = main.st.getInt(p.getName() + ".Episode");
			folge = folge + 1;
		} else {
			// With no recorded episode, the first kick stores 2, the next stores 3, and so on.
			folge = 2;
		}
		main.st.set(p.getName() + ".Episode", folge);
		try {
			// A failed save is only printed; st still holds the new value in memory.
			main.st.save(main.stats);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
