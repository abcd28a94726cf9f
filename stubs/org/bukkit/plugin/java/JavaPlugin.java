// Stand-in for the Bukkit API's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	public record Description(String getName, String getVersion) {
	}

	private Server server;
	private Description description;
	private YamlConfiguration config;

	public void init(Server server, Description description) {
		this.server = server;
		this.description = description;
	}

	public Logger getLogger() {
		// Bukkit gives a PluginLogger that prefixes the plugin name; this is a class-named logger.
		return Logger.getLogger(getClass().getName());
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"))));
		}
		return config;
	}

	public void saveConfig() {
		// A failed write throws here, while Bukkit logs it.
		getConfig().save(new File(getDataFolder(), "config.yml"));
	}

	public File getDataFolder() {
		return new File("plugins", description.getName());
	}

	public Server getServer() {
		return server;
	}

	public Description getDescription() {
		return description;
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
