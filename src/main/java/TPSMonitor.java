/*
 * Counts how many times this task runs within each wall-clock second and keeps an averaged
 * ticks-per-second value. Once a warm-up count of runs has passed and that value falls below the
 * configured minimum, it sleeps, optionally broadcasts and kicks every online player, then
 * dispatches a configured console command. The config file is reloaded from the plugin's data
 * folder on every run. The plugin must pass the scheduler id to register_task before dispose can
 * cancel the right task.
 */
import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class TPSMonitor implements Runnable {
	long sec;
	public int tps = 0;
	private long second = 0;
	int ticks = 0;
	int currentInterval = 0;
	int taskID;
	File dataFolder;

	@Override
	public void run() {
		File conf = new File(TPSStopper.plugin.getDataFolder() + File.separator + "config.yml");
		
		if (!conf.exists()) {
			this.dispose();
		}
		
		YamlConfiguration config = YamlConfiguration.loadConfiguration(conf);
		
		// Whole seconds since the epoch; a change in this value marks the start of a new second.
		sec = System.currentTimeMillis() / 1000l;
		
		// Counts runs up to Initial-Wait-Time + 1, so low-TPS actions wait until that many runs
		// have happened.
		if (currentInterval <=  config.getInt("Initial-Wait-Time"))
			currentInterval++;

		if (second == sec) {
			ticks++;
		} else {
			second = sec;
			// running average of ticks counted per wall-clock second
			tps = tps == 0 ? ticks : (tps + ticks) / 2;
			// Starts at 1 because the current run already belongs to the new second.
			ticks = 1;
			// The + 1 allows one tick of slack: with Minimum-TPS 15, tps 14 does not trigger and
			// tps 13 does.
			if (tps + 1 < config.getInt("Minimum-TPS") && currentInterval > config.getInt("Initial-Wait-Time")) {
				
				try{
					// Blocks the thread running this task for Sleep-For seconds before any action
					// is taken.
					Thread.sleep(config.getInt("Sleep-For") * 1000);
				}catch(InterruptedException e){
				e.printStackTrace();}
				
				if(config.getBoolean("Broadcast-Message.Enabled")){
					TPSStopper.plugin.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Broadcast-Message.Message").replace("%min_tps%", String.valueOf(config.getInt("Minimum-TPS"))).replace("%tps%", String.valueOf(tps))));
				}
              if(config.getBoolean("Kick-Player.Enabled") == true){
                  for(Player p : TPSStopper.plugin.getServer().getOnlinePlayers())
                  p.kickPlayer(config.getString("Kick-Player.Message").replace("%player%", p.getName()).replace("%min_tps%", String.valueOf(config.getInt("Minimum-TPS"))).replace("%tps%", String.valueOf(tps)));
              }
				TPSStopper.plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[TPSStopper] TPS Below " + String.valueOf(config.getInt("Minimum-TPS")) + ". Running /" + config.getString("Low-TPS-Command") + "..");
				TPSStopper.plugin.getServer().dispatchCommand(TPSStopper.plugin.getServer().getConsoleSender(), config.getString("Low-TPS-Command"));
			}
		}
	}

	public void dispose() {
		TPSStopper.plugin.getServer().getScheduler().cancelTask(taskID);
		TPSStopper.plugin.task_running = false;
	}

	public void register_task(int task) {
		taskID = task;
	}
}
