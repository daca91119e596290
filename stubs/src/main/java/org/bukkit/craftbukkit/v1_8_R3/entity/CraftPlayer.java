// Stand-in for CraftBukkit 1.8.8: a player of the stand-in server, who is also the player's own
// inventory. Each effect on an online player is printed on one line beginning with the name.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer implements Player, PlayerInventory {

	private final CraftServer server;
	private final String name;
	private final boolean op;
	private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));
	private Location location;
	private Player killer;

	public CraftPlayer(CraftServer server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = location;
	}

	private void print(String effect) {
		if (isOnline()) {
			server.print(name + effect);
		}
	}

	public boolean isOnline() {
		return server.getOnlinePlayers().contains(this);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		print(": " + message);
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public boolean teleport(Location location) {
		// No teleport event is fired and the move always succeeds; Bukkit calls
		// PlayerTeleportEvent and returns false when it is cancelled.
		this.location = location;
		print(" teleported to " + location);
		return true;
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		print(" hears " + sound);
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		// Always true; Bukkit returns false and keeps the old effect when the player already has
		// one of that type.
		print(" gets " + effect);
		return true;
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		print(" loses " + type.getName());
	}

	@Override
	public Player getKiller() {
		return killer;
	}

	@Override
	public PlayerInventory getInventory() {
		return this;
	}

	@Override
	public void clear() {
		print(" inventory cleared");
	}

	@Override
	public void setArmorContents(ItemStack[] items) {
		print(items == null ? " armor cleared" : " armor set");
	}

	@Override
	public void setGameMode(GameMode mode) {
		print(" game mode " + mode);
	}

	@Override
	public void setLevel(int level) {
		print(" level " + level);
	}

	@Override
	public void setExp(float exp) {
		print(" exp " + exp);
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		print(" scoreboard " + scoreboard);
	}

	@Override
	public void kickPlayer(String message) {
		if (isOnline()) {
			// Here the kick cannot be cancelled; in Bukkit a cancelled kick keeps the player
			// online.
			server.callEvent(new PlayerKickEvent(this));
			print(" kicked: " + message);
			server.quit(this);
		}
	}

	/**
	 * The player walks to the location unless the plugin cancels the move.
	 */
	public void move(Location to) {
		if (server.allowed(this, new PlayerMoveEvent(this, location, to))) {
			location = to;
			print(" moved to " + to);
		}
	}

	public void die(Player killer) {
		this.killer = killer;
		server.broadcast(server.callEvent(new PlayerDeathEvent(this, name + " died")).getDeathMessage());
	}

	public void respawn() {
		print(" respawned");
		server.callEvent(new PlayerRespawnEvent(this));
	}
}
