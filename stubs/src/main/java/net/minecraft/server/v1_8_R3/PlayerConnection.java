// Stand-in for the Minecraft 1.8.8 server internals (NMS v1_8_R3): takes the packets a player's client sends.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class PlayerConnection {

	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	/**
	 * A client command; PERFORM_RESPAWN, the only one the stand-in knows, respawns the player.
	 */
	public void a(PacketPlayInClientCommand packet) {
		// Respawns whatever the packet holds, unlike the server, which acts on the command it
		// carries.
		player.respawn();
	}
}
