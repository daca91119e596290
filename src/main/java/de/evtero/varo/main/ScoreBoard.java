package de.evtero.varo.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Sidebar with the player's kills, episode and strikes and the players alive, read from the files
 * that main has loaded.
 */
public class ScoreBoard {

	private main plugin;

	public ScoreBoard(main plugin) {
		this.plugin = plugin;
	}

	public void sendScoreboard(Player p) {
		// A death without a killer passes null.
		if(p == null) {
			return;
		}
		// A new scoreboard on every call, so each call replaces the whole sidebar instead of
		// updating it.
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective obj = board.registerNewObjective("varo", "dummy");
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")));
		
		int playersAlive;
		if(main.d.contains("players-alive")) {
			playersAlive = main.d.getInt("players-alive");
		}else {
			// Until players-alive is stored, every registered player counts as alive.
			playersAlive = main.rp.getInt("RegisteredPlayers");
		}
		
		// The first session is episode 1 until the first kick stores 2.
		int folge = 1;
		if(main.st.contains(p.getName() + ".Episode")) {
			folge = main.st.getInt(p.getName() + ".Episode");
		}
		
		// A name with no entry reads as 0 kills and 0 strikes, the getInt default.
		obj.getScore("Kills").setScore(main.st.getInt(p.getName() + ".Kills"));
		obj.getScore("Folge").setScore(folge);
		obj.getScore("Strikes").setScore(main.s.getInt(p.getName()));
		obj.getScore("Lebend").setScore(playersAlive);
		p.setScoreboard(board);
	}
}
