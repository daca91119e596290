// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit;

/**
 * Lacks Bukkit's ADVENTURE and SPECTATOR.
 */
public enum GameMode {
	CREATIVE, SURVIVAL
}
