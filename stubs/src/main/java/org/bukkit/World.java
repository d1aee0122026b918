// Stand-in for the Bukkit API: the one flat world of the stand-in server, solid below GROUND and air above.
package org.bukkit;

public class World {

	/** Host: the height of the ground; every block below it is solid. */
	public static final int GROUND = 64;

	private long time;

	public void setTime(long time) {
		this.time = time;
		Bukkit.getServer().print("world time set to " + this.time);
	}
}
