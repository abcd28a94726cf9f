// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public record Player(String getName, Collection<String> permissions, Collection<Player> online) implements CommandSender {
	/**
	 * Only listed names count; Bukkit also applies permission defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + getName + "] " + message);
	}

	public void kickPlayer(String message) {
		online.remove(this);
		sendMessage("Kicked: " + message);
	}
}
