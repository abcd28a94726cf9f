// Stand-in for a Bukkit server and its scheduler: runs the plug-in and commands from standard input.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private record Task(JavaPlugin plugin, Runnable runnable, long first, long period) {
	}

	private final Map<Integer, Task> tasks = new HashMap<>();
	private final List<Player> players = new ArrayList<>();
	private final CommandSender console = System.out::println;
	private YamlConfiguration pluginYml;
	private JavaPlugin plugin;
	private boolean running = true;
	private int lastId;
	private long tick;

	public Server(String... players) {
		for (String player : players) {
			String[] parts = player.split("[:,]");
			this.players.add(new Player(parts[0], List.of(parts), this.players));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(args);
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (server.running) {
			long next = System.currentTimeMillis() + 50;
			while (in.ready()) {
				String line = in.readLine();
				CommandSender sender = server.console;
				for (Player player : server.getOnlinePlayers())
					if (line.startsWith(player.getName() + " ")) {
						sender = player;
						line = line.substring(player.getName().length());
					}
				server.dispatchCommand(sender, line);
			}
			server.tick();
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
		server.plugin.onDisable();
	}

	public void enable() throws ReflectiveOperationException {
		pluginYml = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/plugin.yml")));
		plugin = (JavaPlugin) Class.forName(pluginYml.getString("main")).getConstructor().newInstance();
		plugin.init(this, new JavaPlugin.Description(pluginYml.getString("name"), pluginYml.getString("version")));
		plugin.onEnable();
	}

	public void tick() {
		tick++;
		for (Task task : List.copyOf(tasks.values()))
			if (tick >= task.first && (tick - task.first) % task.period == 0)
				task.runnable.run();
	}

	/**
	 * Always returns true, even after "Unknown command.", while Bukkit returns false when no
	 * command matches.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("stop"))
			running = false;
		else if (pluginYml.getString("commands." + words[0]) != null)
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		else
			sender.sendMessage("Unknown command.");
		return true;
	}

	/**
	 * Returns nothing, while Bukkit returns the number of players the message reached.
	 */
	public void broadcastMessage(String message) {
		console.sendMessage(message);
		for (Player player : getOnlinePlayers())
			player.sendMessage(message);
	}

	public Collection<Player> getOnlinePlayers() {
		return List.copyOf(players);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Server getScheduler() {
		return this;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.put(++lastId, new Task(plugin, runnable, tick + delay, period));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.values().removeIf(task -> task.plugin == plugin);
	}
}
