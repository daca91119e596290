// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender {

	void kickPlayer(String message);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void setLevel(int level);

	void setExp(float exp);

	void setScoreboard(Scoreboard scoreboard);
}
