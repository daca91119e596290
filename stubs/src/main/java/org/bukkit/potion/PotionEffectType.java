// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.potion;

/**
 * Bukkit defines many more types.
 */
public final class PotionEffectType {

	public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
