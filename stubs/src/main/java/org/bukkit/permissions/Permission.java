// Stand-in for the Bukkit API: a permission node; as by Bukkit's default, ops hold it.
package org.bukkit.permissions;

public class Permission {

	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	/** Host: the node's name. */
	public String getName() {
		return name;
	}
}
