/*
 * Applies the stored border settings to one world's border, reading center, size and warning
 * distance from the shared wb configuration, which must already be loaded.
 */
package de.evtero.varo.main;

import org.bukkit.Bukkit;

public class WorldBorder {

	public static void worldBorder() {
		
		// Worldborder
		org.bukkit.WorldBorder b = Bukkit.getWorld(main.wb.getString("Center.World")).getWorldBorder();
		double centerX = main.wb.getInt("Center.X");
		double centerZ = main.wb.getInt("Center.Z");
		b.setCenter(centerX, centerZ);
		double size = main.wb.getDouble("Size");
		b.setSize(size);
		int warningDistance = main.wb.getInt("WarningDistance");
		b.setWarningDistance(warningDistance);
	}
}
