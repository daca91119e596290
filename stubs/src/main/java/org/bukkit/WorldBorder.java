// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit;

public interface WorldBorder {

	void setCenter(double x, double z);

	void setSize(double newSize);

	void setWarningDistance(int distance);
}
