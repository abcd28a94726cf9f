// Stand-in for the Bukkit API's ChatColor.
package org.bukkit;

public enum ChatColor {
	RED("c"), GREEN("a"), GOLD("6");

	private final String code;

	ChatColor(String code) {
		this.code = "\u00a7" + code;
	}

	public String toString() {
		return code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-or])", "\u00a7");
	}
}
