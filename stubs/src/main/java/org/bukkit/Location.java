// Stand-in for the Bukkit API: a place in a world, and where a player there looks (yaw and pitch, in degrees).
package org.bukkit;

public class Location {

	public final World world;
	public final double x;
	public final double y;
	public final double z;
	public final float yaw;
	public final float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	// The place this far off, looking the same way; this one stays as it is.
	public Location add(double x, double y, double z) {
		return new Location(world, this.x + x, this.y + y, this.z + z, yaw, pitch);
	}

	public double distance(Location other) {
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
