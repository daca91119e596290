// Stand-in for the Bukkit 1.8.8 server: loads one plugin and plays it from a console that reads one
// action a line (see README.md). Each effect is printed on one line beginning with whom it
// concerns, without colour codes.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class CraftServer implements Server, PluginManager, BukkitScheduler {

	private static final List<String> PLAYER_ACTIONS = Arrays.asList("as", "move", "hit", "damage", "die", "respawn", "open", "break", "place", "quit");

	private final PrintStream out;
	private final List<CraftPlayer> players = new ArrayList<>();
	private final CraftWorld world = new CraftWorld();
	private final ConsoleCommandSender console = new Console();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
	private long currentTick;
	private int taskCount;
	private JavaPlugin plugin;

	private CraftServer(PrintStream out) {
		this.out = out;
	}

	/**
	 * Started with the path of the plugin jar; reads the console from standard input.
	 */
	public static void main(String[] args) throws Exception {
		run(new File(args[0]), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
				new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
	}

	/**
	 * Enables the plugin of a jar or class folder, plays each line until "stop" or the end of the
	 * input, then disables it.
	 */
	public static void run(File pluginFile, BufferedReader in, PrintStream out) throws Exception {
		CraftServer server = new CraftServer(out);
		Bukkit.setServer(server);
		ClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, CraftServer.class.getClassLoader());
		String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
		server.plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		server.plugin.onEnable();
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.trim().isEmpty()) {
					server.play(line.trim().split("\\s+"));
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.plugin.onDisable();
	}

	private void play(String[] action) {
		if (action[0].equals("join")) {
			join(action[1], action.length > 2 && action[2].equals("op"));
		} else if (action[0].equals("tick")) {
			tick(Long.parseLong(action[1]));
		} else if (!PLAYER_ACTIONS.contains(action[0])) {
			dispatch(console, action[0], Arrays.copyOfRange(action, 1, action.length));
		} else if (player(action[1]) == null) {
			print(action[1] + " is not online");
		} else {
			act(player(action[1]), action);
		}
	}

	private void act(CraftPlayer player, String[] action) {
		switch (action[0]) {
		case "as":
			dispatch(player, action[2], Arrays.copyOfRange(action, 3, action.length));
			break;
		case "move":
			player.move(new Location(world, Double.parseDouble(action[2]), Double.parseDouble(action[3]), Double.parseDouble(action[4])));
			break;
		case "hit":
			CraftPlayer damager = player(action[2]);
			if (damager == null) {
				print(action[2] + " is not online");
				break;
			}
			String with = action.length > 3 ? action[3] : "";
			damage(player, new EntityDamageByEntityEvent(with.equals("arrow") ? new ShotArrow(damager)
					: with.equals("snowball") ? new ShotSnowball(damager) : damager, player, 1));
			break;
		case "damage":
			damage(player, new EntityDamageEvent(player, 1));
			break;
		case "die":
			player.die(action.length > 2 ? player(action[2]) : null);
			break;
		case "respawn":
			player.respawn();
			break;
		case "open":
			if (allowed(player, new InventoryOpenEvent(player))) {
				print(player.getName() + " opened the inventory");
			}
			break;
		case "break":
			if (allowed(player, new BlockBreakEvent(player))) {
				print(player.getName() + " broke a block");
			}
			break;
		case "place":
			if (allowed(player, new BlockPlaceEvent(player))) {
				print(player.getName() + " placed a block");
			}
			break;
		default:
			quit(player);
		}
	}

	private CraftPlayer player(String name) {
		for (CraftPlayer player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	private void join(String name, boolean op) {
		CraftPlayer player = new CraftPlayer(this, name, op, new Location(world, 0, 64, 0));
		PlayerLoginEvent login = callEvent(new PlayerLoginEvent(player));
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			print(name + " login refused: " + login.getKickMessage());
		} else {
			players.add(player);
			broadcast(callEvent(new PlayerJoinEvent(player, name + " joined the game")).getJoinMessage());
		}
	}

	public void quit(CraftPlayer player) {
		broadcast(callEvent(new PlayerQuitEvent(player, player.getName() + " left the game")).getQuitMessage());
		players.remove(player);
	}

	private void damage(CraftPlayer player, EntityDamageEvent event) {
		if (allowed(player, event)) {
			print(player.getName() + " took " + event.getDamage() + " damage");
		}
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		PluginCommand command = plugin.getCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
		} else {
			// No permission is tested and a false result sends no usage text, unlike Bukkit, which
			// checks the command's permission first and then sends its usage.
			command.execute(sender, label, args);
		}
	}

	/**
	 * Advances the clock, running the tasks that fall due in the order of their ticks. As in
	 * Bukkit, a task that throws is reported and the others still run.
	 */
	private void tick(long ticks) {
		long end = currentTick + ticks;
		while (!tasks.isEmpty() && tasks.firstKey() <= end) {
			Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
			currentTick = due.getKey();
			for (Runnable task : due.getValue()) {
				try {
					task.run();
				} catch (RuntimeException e) {
					print("console: A task generated an exception: " + e);
					e.printStackTrace();
				}
			}
		}
		currentTick = end;
	}

	public void print(String line) {
		out.println(line.replaceAll("\u00A7.", "").replace('\n', ' '));
	}

	public void broadcast(String message) {
		if (message != null) {
			print("broadcast: " + message);
		}
	}

	/**
	 * Calls the event; a cancelled one is printed.
	 */
	public <E extends Event & Cancellable> boolean allowed(CraftPlayer player, E event) {
		if (callEvent(event).isCancelled()) {
			print(player.getName() + " " + event.getClass().getSimpleName() + " cancelled");
			return false;
		}
		return true;
	}

	/**
	 * Hands the event to each handler that takes its class or a superclass of it. As in Bukkit, a
	 * handler that throws is reported and the others still run.
	 */
	public <E extends Event> E callEvent(E event) {
		// Every matching handler runs in registration order, even after an earlier one cancelled
		// the event; Bukkit sorts handlers by priority and can skip cancelled events.
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					print("console: Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
					e.printStackTrace();
				}
			}
		}
		return event;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned and the parameter is not checked, while Bukkit also
		// registers the listener class's own non-public handlers.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
			}
		}
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		// The plugin is ignored and a negative delay is kept, so the task lands before the current
		// tick and runs on the next tick line; Bukkit rejects a null plugin and treats a negative
		// delay as zero.
		tasks.computeIfAbsent(currentTick + delay, tick -> new ArrayList<>()).add(task);
		return ++taskCount;
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		// The returned task is not linked to the scheduled runnable, so it cannot cancel it as a
		// Bukkit task can.
		scheduleSyncDelayedTask(plugin, task, delay);
		return new BukkitTask() {
		};
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		// A copy, so it does not follow later joins and quits, unlike Bukkit's live read-only
		// view.
		return new ArrayList<>(players);
	}

	@Override
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return Board::new;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	private class Console implements ConsoleCommandSender {

		@Override
		public void sendMessage(String message) {
			print("console: " + message);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean isOp() {
			return true;
		}
	}

	/**
	 * The one world, "world", with its border.
	 */
	private class CraftWorld implements World, WorldBorder {

		@Override
		public String getName() {
			return "world";
		}

		@Override
		public WorldBorder getWorldBorder() {
			return this;
		}

		@Override
		public void setCenter(double x, double z) {
			print("world border center " + x + " " + z);
		}

		@Override
		public void setSize(double newSize) {
			print("world border size " + newSize);
		}

		@Override
		public void setWarningDistance(int distance) {
			print("world border warning distance " + distance);
		}
	}

	/**
	 * A scoreboard with one objective, printed as its title and its entries.
	 */
	private static class Board implements Scoreboard, Objective {

		private final Map<String, Integer> scores = new LinkedHashMap<>();
		private String displayName = "";

		@Override
		public Objective registerNewObjective(String name, String criteria) {
			// Name and criteria are ignored and each call returns this same objective with its
			// scores; Bukkit makes a new objective and throws on a name already used.
			return this;
		}

		@Override
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		/**
		 * The slot is ignored, so the objective is shown nowhere, unlike Bukkit, where it then
		 * appears in that slot.
		 */
		@Override
		public void setDisplaySlot(DisplaySlot slot) {
		}

		@Override
		public Score getScore(String entry) {
			return score -> scores.put(entry, score);
		}

		@Override
		public String toString() {
			return displayName + " " + scores;
		}
	}

	/**
	 * An arrow or snowball that a player shot.
	 */
	private abstract static class Shot implements Projectile {

		private final Player shooter;

		Shot(Player shooter) {
			this.shooter = shooter;
		}

		@Override
		public ProjectileSource getShooter() {
			return shooter;
		}

		@Override
		public Location getLocation() {
			return shooter.getLocation();
		}

		@Override
		public boolean teleport(Location location) {
			return false;
		}
	}

	private static class ShotArrow extends Shot implements Arrow {

		ShotArrow(Player shooter) {
			super(shooter);
		}
	}

	private static class ShotSnowball extends Shot implements Snowball {

		ShotSnowball(Player shooter) {
			super(shooter);
		}
	}
}
