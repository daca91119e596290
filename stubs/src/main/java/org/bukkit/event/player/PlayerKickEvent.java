// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Bukkit's kick event is cancellable and carries the reason; this one is neither.
 */
public class PlayerKickEvent extends PlayerEvent {

	public PlayerKickEvent(Player playerKicked) {
		super(playerKicked);
	}
}
