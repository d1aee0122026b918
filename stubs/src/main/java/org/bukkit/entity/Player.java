// Stand-in for the Bukkit API: a player on the stand-in server; each effect on it is printed.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.Permission;

public class Player extends CommandSender {

	private static final double EYE_HEIGHT = 1.62;

	private final Map<String, List<MetadataValue>> metadata;
	private final InetSocketAddress address;
	private final PlayerInventory inventory;
	private final Inventory enderChest;
	private final Set<String> hidden = new HashSet<>();
	private final long joinedAt = Bukkit.getServer().getScheduler().getCurrentTick();
	private String displayName;
	private Location location;
	private int teleports;
	private float flySpeed = 0.1F;
	private float walkSpeed = 0.2F;
	private int foodLevel = 20;
	private int level;
	private boolean allowFlight;
	private Location bedSpawn;
	private GameMode gameMode = GameMode.SURVIVAL;

	/** Host: a player who has just joined at the spawn, with the metadata kept under its name. */
	public Player(String name, Location spawn, Map<String, List<MetadataValue>> metadata, InetSocketAddress address) {
		super(name);
		this.displayName = name;
		this.location = spawn;
		this.metadata = metadata;
		this.address = address;
		this.inventory = new PlayerInventory(name + "'s inventory");
		this.enderChest = new Inventory(name + "'s ender chest", 27);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isOp() {
		return Bukkit.getServer().isOp(getName());
	}

	public void setOp(boolean op) {
		Bukkit.getServer().setOp(getName(), op);
	}

	// As by Bukkit's default for a node: an op holds it, a player who is not op doesn't.
	public boolean hasPermission(Permission permission) {
		return isOp();
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public List<MetadataValue> getMetadata(String key) {
		return new ArrayList<>(metadata.getOrDefault(key, List.of()));
	}

	// Replaces the value that the same plug-in set before.
	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
		values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
		values.add(value);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.world;
	}

	public void teleport(Location to) {
		location = to;
		teleports++;
		effect("teleported to " + to);
	}

	public void teleport(Player destination) {
		teleport(destination.getLocation());
	}

	/** Host: the player walks to a place; a listener may teleport it elsewhere meanwhile. */
	public void move(Location to) {
		int before = teleports;
		Bukkit.getServer().getPluginManager().callEvent(new PlayerMoveEvent(this));
		if (teleports == before) {
			location = to;
			effect("moved to " + to);
		}
	}

	public void hidePlayer(Player other) {
		if (other != this && hidden.add(other.getName())) {
			effect("can no longer see " + other.getName());
		}
	}

	public void showPlayer(Player other) {
		if (hidden.remove(other.getName())) {
			effect("can see " + other.getName() + " again");
		}
	}

	public void playSound(Location at, String sound, float volume, float pitch) {
		effect("hears " + sound + " at " + at + ", volume " + volume + ", pitch " + pitch);
	}

	public float getFlySpeed() {
		return flySpeed;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public int getTicksLived() {
		return (int) (Bukkit.getServer().getScheduler().getCurrentTick() - joinedAt);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public Location getBedSpawnLocation() {
		return bedSpawn;
	}

	public int getExpToLevel() {
		return level <= 15 ? 2 * level + 7 : level <= 30 ? 5 * level - 38 : 9 * level - 158;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public int getLevel() {
		return level;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public void openInventory(Inventory opened) {
		effect("opens " + opened);
	}

	/**
	 * The first solid block along the line of sight within maxDistance, else the air block there.
	 * The world holds only air and solid ground, so the set of see-through types changes nothing.
	 */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		double yaw = Math.toRadians(location.yaw);
		double pitch = Math.toRadians(location.pitch);
		double dx = -Math.sin(yaw) * Math.cos(pitch);
		double dy = -Math.sin(pitch);
		double dz = Math.cos(yaw) * Math.cos(pitch);
		double eyeY = location.y + EYE_HEIGHT;
		// How far the sight runs before it reaches the ground.
		double t = eyeY < World.GROUND ? 0 : dy < 0 ? (eyeY - World.GROUND) / -dy : Double.POSITIVE_INFINITY;
		boolean hit = t <= maxDistance;
		if (!hit) {
			t = maxDistance;
		}
		double y = Math.floor(eyeY + dy * t);
		return new Block(new Location(location.world, Math.floor(location.x + dx * t),
				hit ? Math.min(y, World.GROUND - 1) : y, Math.floor(location.z + dz * t)));
	}

	private void effect(String what) {
		Bukkit.getServer().print(getName() + " " + what);
	}
}
