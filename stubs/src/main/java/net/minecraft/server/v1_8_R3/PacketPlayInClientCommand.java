// Stand-in for the Minecraft 1.8.8 server internals (NMS v1_8_R3): a command packet from the client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInClientCommand {

	public enum EnumClientCommand {
		PERFORM_RESPAWN
	}

	/**
	 * The command is dropped in this stub, unlike the server class, which keeps it in the packet.
	 */
	public PacketPlayInClientCommand(EnumClientCommand command) {
	}
}
