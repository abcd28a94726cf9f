// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private final Collection<Player> online;

	public Player(String name, Collection<String> permissions, Collection<Player> online) {
		this.name = name;
		this.permissions = permissions;
		this.online = online;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public void kickPlayer(String message) {
		online.remove(this);
		sendMessage("Kicked: " + message);
	}
}
