// Stand-in for the Bukkit API: a command that plugin.yml names.
package org.bukkit.command;

public class Command {

	private final String name;
	private final String usage;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	/** Host: the usage text from plugin.yml, sent when onCommand returns false. */
	public String getUsage() {
		return usage;
	}
}
