/*
 * Bukkit plugin entry point that stores itself in a static field for the monitor, writes the
 * default config, and can schedule the monitor to run every tick at startup. The commands
 * starttps, stoptps and tps start a fresh monitor, cancel it, or report its last averaged value.
 * Permission checks apply only to players; other senders pass every check. task_running records
 * whether a monitor is scheduled and blocks a second start.
 */
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TPSStopper extends JavaPlugin {

	Logger logger = this.getLogger();

	/**
	 * Set in onEnable; TPSMonitor reaches the server, config folder and task_running through it.
	 */
	public static TPSStopper plugin;

	int task_id;

	/**
	 * Cleared both by stoptps and by TPSMonitor.dispose.
	 */
	boolean task_running;

	TPSMonitor task = new TPSMonitor();

	public void onEnable() {
		// Must be set before scheduling, since each monitor run reads TPSStopper.plugin.
		plugin = this;
		this.getConfig().options().copyDefaults(true);
		saveConfig();
		
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[" + getDescription().getName() + "]" + " Enabled " + getDescription().getName() + " v" + getDescription().getVersion());
		if(this.getConfig().getBoolean("AutoStart")){
		// One-tick delay and one-tick period; the returned id is given to the monitor so it can
		// cancel itself.
		task.register_task(getServer().getScheduler().scheduleSyncRepeatingTask(this, task, 1L, 1L));
		task_running = true;
		this.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[" + this.getDescription().getName() + "] " + "TPS Listener Started!");
		}
	}

	public void onDisable() {
		getServer().getScheduler().cancelTasks(this);
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "[" + getDescription().getName() + "]" + " Disabled " + getDescription().getName() + " v" + getDescription().getVersion());
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		boolean startperm = true;
		boolean stopperm = true;
		boolean tpsperm = true;
		if (sender instanceof Player) {
			if (!sender.hasPermission("tps.start")) {
				startperm = false;
			}
			if (!sender.hasPermission("tps.stop")) {
				stopperm = false;
			}
			if (!sender.hasPermission("tps.tps")) {
				tpsperm = false;
			}
		}
		if (commandLabel.equalsIgnoreCase("starttps")) {
			if (startperm) {
				if (!task_running) {
					// Cancels every task of this plugin first, so a leftover monitor cannot keep
					// running alongside the new one.
					getServer().getScheduler().cancelTasks(this);
					// A new instance resets the tick counters, average and warm-up count.
					task = new TPSMonitor();
					task.register_task(getServer().getScheduler().scheduleSyncRepeatingTask(this, task, 1L, 1L));
					sender.sendMessage(ChatColor.GREEN + "TPS Listener Started!");
					task_running = true;
				} else {
					sender.sendMessage(ChatColor.GOLD + "TPS Listener already started.. Please use /stoptps!");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
			}
		}
		if (commandLabel.equalsIgnoreCase("stoptps")) {
			if (stopperm) {
				if (!task_running) {
					sender.sendMessage(ChatColor.GOLD + "TPS Listener not running.. Please use /starttps!");
				} else {
					// Cancels all of this plugin's scheduled tasks, not only the monitor.
					getServer().getScheduler().cancelTasks(this);
					sender.sendMessage(ChatColor.GREEN + "TPS Listener Stopped!");
					task_running = false;
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
			}
		}
		if (commandLabel.equalsIgnoreCase("tps")) {
			if (tpsperm) {
				// Reports the monitor's stored average; it stays at its last value after a stop
				// and is 0 before any second has completed.
				sender.sendMessage(ChatColor.GREEN + "[TPS] " + ChatColor.GOLD + task.tps);
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
			}
		}
		
		// Returning true for every label keeps Bukkit from printing a usage message.
		return true;
	}
}
