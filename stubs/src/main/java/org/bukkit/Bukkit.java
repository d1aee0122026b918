// Stand-in for the Bukkit API: the static way in to the one running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online.values();
	}

	// Names match in any case; null when nobody online has that name.
	public static Player getPlayer(String name) {
		return server.online.get(name.toLowerCase());
	}
}
