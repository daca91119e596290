/*
 * Plugin entry point that loads nine YAML data files into static fields, registers command
 * executors and event listeners, and restores the world border when a game is marked as started.
 * Other classes reach the loaded data through the static fields and receive this instance in their
 * constructors. onEnable runs a fixed order: config, files, defaults, commands, events, then the
 * border. onDisable kicks every online player while a game is running.
 */
package de.evtero.varo.main;

import de.evtero.varo.commands.CMD_Border;
import de.evtero.varo.commands.CMD_RegisterPlayer;
import de.evtero.varo.commands.CMD_SetSpawn;
import de.evtero.varo.commands.CMD_SetTeam;
import de.evtero.varo.commands.CMD_Setup;
import de.evtero.varo.commands.CMD_Start;
import de.evtero.varo.commands.CMD_Strike;
import de.evtero.varo.commands.CMD_UnregisterPlayer;
import de.evtero.varo.events.EVT_BlockBreakEvent;
import de.evtero.varo.events.EVT_BlockPlaceEvent;
import de.evtero.varo.events.EVT_ConnectEvent;
import de.evtero.varo.events.EVT_EntityDamageByEntityEvent;
import de.evtero.varo.events.EVT_InventoryOpenEvent;
import de.evtero.varo.events.EVT_PlayerDamageEvent;
import de.evtero.varo.events.EVT_PlayerDeathEvent;
import de.evtero.varo.events.EVT_PlayerJoinEvent;
import de.evtero.varo.events.EVT_PlayerKickEvent;
import de.evtero.varo.events.EVT_PlayerMoveEvent;
import de.evtero.varo.events.EVT_PlayerQuitEvent;
import de.evtero.varo.events.EVT_PlayerRespawnEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
	
	/**
	 * Evaluated once when the instance is constructed, before onEnable calls loadConfig, so later
	 * edits to prefix are not seen; a missing key yields "null&r ", and "&r " appends a color
	 * reset and a space.
	 */
	public String Prefix = getConfig().getString("prefix") + "&r ";
	
	public ArrayList<Player> freeze = new ArrayList<>();
	
	/**
	 * Each File/FileConfiguration pair is static so other classes can read it directly, as
	 * WorldBorder reads main.wb; each is null until loadFiles runs.
	 */
	public static File registeredplayers;
	public static FileConfiguration rp;
	
	public static File unregisteredplayers;
	public static FileConfiguration urp;
	
	public static File teams;
	public static FileConfiguration t;
	
	public static File worldborder;
	public static FileConfiguration wb;
	
	public static File gamestarted;
	public static FileConfiguration gs;
	
	public static File dead;
	public static FileConfiguration d;
	
	public static File stats;
	public static FileConfiguration st;
	
	public static File strikes;
	public static FileConfiguration s;
	
	public static File clearinv;
	public static FileConfiguration ci;
	
	/**
	 * Built in loadFiles and exposed through getScoreboard.
	 */
	private static ScoreBoard sb;
	
	public void onEnable() {
		// Load Contents, Files, Commands & Events
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6Varo&7] &aLoading contents"));
		loadConfig();
		loadFiles();
		editFiles();
		loadCommands();
		loadEvents();
		
		// getBoolean returns false when the key is absent, so a fresh gamestarted.yml leaves the
		// world border untouched.
		if(gs.getBoolean("GameStarted")) {
		worldBorder();
		}
		
		// Plugin Info
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6Varo&7] &aPlugin enabled - Version: &cv" + getDescription().getVersion()));
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6Varo&7] &aDeveloped by &cSampleDev"));
	}
	
	public void onDisable() {
		// Same flag as in onEnable; while a game is running, every online player is kicked with a
		// message before the plugin shuts down.
		if(gs.getBoolean("GameStarted")) {
		for(Player all : Bukkit.getOnlinePlayers()) {
			all.kickPlayer(ChatColor.translateAlternateColorCodes('&', "&cDeine Aufnahmezeit ist abgelaufen, da der Server abgestürzt ist. \n \n&4&lDu wurdest deshalb gekickt."));
		}
		}
		// Plugin Info
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6Varo&7] &aPlugin disabled"));
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6Varo&7] &aDeveloped by &cSampleDev"));
	}
	
	public void loadConfig() {
		// copyDefaults fills keys missing from config.yml with the bundled defaults, and
		// saveDefaultConfig writes the bundled file only when none exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}
	
	public void loadFiles() {
		registeredplayers = new File(getDataFolder(), "registeredplayers.yml");
		// A missing file loads as an empty configuration and is not created on disk until
		// something saves to it.
		rp = YamlConfiguration.loadConfiguration(registeredplayers);	
		unregisteredplayers = new File(getDataFolder(), "unregisteredplayers.yml");
		urp = YamlConfiguration.loadConfiguration(unregisteredplayers);
		teams = new File(getDataFolder(), "teams.yml");
		t = YamlConfiguration.loadConfiguration(teams);
		worldborder = new File(getDataFolder(), "worldborder.yml");
		wb = YamlConfiguration.loadConfiguration(worldborder);
		gamestarted = new File(getDataFolder(), "gamestarted.yml");
		gs = YamlConfiguration.loadConfiguration(gamestarted);
		dead = new File(getDataFolder(), "dead.yml");
		d = YamlConfiguration.loadConfiguration(dead);
		stats = new File(getDataFolder(), "stats.yml");
		st = YamlConfiguration.loadConfiguration(stats);
		strikes = new File(getDataFolder(), "strikes.yml");
		s = YamlConfiguration.loadConfiguration(strikes);
		clearinv = new File(getDataFolder(), "clearinv.yml");
		ci = YamlConfiguration.loadConfiguration(clearinv);
		// Created last, so the ScoreBoard constructor can already use every loaded file.
		sb = new ScoreBoard(this);
	}
	
	public void loadCommands() {
		// Each name must be declared in plugin.yml; otherwise getCommand returns null and
		// setExecutor fails.
		getCommand("RegisterPlayer").setExecutor(new CMD_RegisterPlayer(this));
		getCommand("SetSpawn").setExecutor(new CMD_SetSpawn(this));
		getCommand("SetTeam").setExecutor(new CMD_SetTeam(this));
		getCommand("Border").setExecutor(new CMD_Border(this));
		getCommand("Start").setExecutor(new CMD_Start(this));
		getCommand("Strike").setExecutor(new CMD_Strike(this));
		getCommand("Setup").setExecutor(new CMD_Setup(this));
		getCommand("UnRegisterPlayer").setExecutor(new CMD_UnregisterPlayer(this));
	}
	
	public void loadEvents() {
		Bukkit.getPluginManager().registerEvents(new EVT_BlockBreakEvent(this), this);	
		Bukkit.getPluginManager().registerEvents(new EVT_BlockPlaceEvent(this), this);
		Bukkit.getPluginManager().registerEvents(new EVT_ConnectEvent(this), this);
		Bukkit.getPluginManager().registerEvents(new EVT_EntityDamageByEntityEvent(), this);
		Bukkit.getPluginManager().registerEvents(new EVT_InventoryOpenEvent(this), this);
		Bukkit.getPluginManager().registerEvents(new EVT_PlayerDamageEvent(this), this);
		Bukkit.getPluginManager().registerEvents(new EVT_PlayerDeathEvent(this), this);
		Bukkit.getPluginManager().registerEvents(new EVT_PlayerJoinEvent(this), this);
		Bukkit.getPluginManager().registerEvents(new EVT_PlayerKickEvent(), this);
		Bukkit.getPluginManager().registerEvents(new EVT_PlayerMoveEvent(this), this);
		Bukkit.getPluginManager().registerEvents(new EVT_PlayerQuitEvent(this), this);
		Bukkit.getPluginManager().registerEvents(new EVT_PlayerRespawnEvent(), this);	
	}
	
	public void editFiles() {
		// Writes the default size of 2500 only when the key is absent and saves at once, so
		// existing values are never overwritten; if saving fails, the default still holds in
		// memory for this run.
		if(!wb.contains("Size")) {
			wb.set("Size", 2500);
			try {
				wb.save(worldborder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the current contents of wb, so a size changed in memory takes effect when this is
	 * called again.
	 */
	public void worldBorder() {
		// Worldborder
		WorldBorder.worldBorder();
	}
	
	public ScoreBoard getScoreboard() {
		return sb;
	}
}
