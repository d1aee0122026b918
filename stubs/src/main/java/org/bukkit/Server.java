// Stand-in for the Bukkit API and server: loads one plug-in as Bukkit does and runs it from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private static final long TICK_NANOS = 50_000_000L;

	final Map<String, Player> online = new LinkedHashMap<>();
	private final Consumer<String> out;
	private final Location spawn = new Location(new World(), 0, World.GROUND, 0);
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Command> commands = new HashMap<>();
	// Kept by player name across quit and join, as Bukkit keeps them.
	private final Map<String, Map<String, List<MetadataValue>>> metadata = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private JavaPlugin plugin;
	private boolean running = true;

	/** Host: a server that prints each effect, one line each, to out. */
	public Server(Consumer<String> out) {
		this.out = out;
		Bukkit.server = this;
	}

	/** java -jar stubs.jar PLUGIN: runs the plug-in jar (or folder) with console lines from standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(line -> System.out.println(line.replaceAll("\u00a7.", "")));
		server.load(Path.of(args[0]));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread input = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
			lines.add("stop");
		});
		input.setDaemon(true);
		input.start();
		// This is the server thread: 20 ticks a second, each running the lines typed meanwhile and the tasks due.
		while (server.running) {
			long next = System.nanoTime() + TICK_NANOS;
			for (String line = lines.poll(); line != null && server.running; line = lines.poll()) {
				try {
					server.run(line);
				} catch (RuntimeException e) {
					server.error("Could not run: " + line, e);
				}
			}
			server.scheduler.tick();
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
		}
	}

	/** Host: reads plugin.yml from a plug-in jar or folder, loads the main class in a class loader of its own, enables it. */
	@SuppressWarnings("unchecked")
	public void load(Path path) throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] {path.toUri().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		((Map<String, Map<String, String>>) description.get("commands")).forEach(
				(name, entry) -> commands.put(name.toLowerCase(), new Command(name, entry.get("usage"))));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, (String) description.get("name"));
		plugin.onEnable();
	}

	/** Host: runs one console line; the README lists them. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+", 3);
		if (line.isBlank()) {
			return;
		} else if (words[0].startsWith("/")) {
			perform(console, line.trim().substring(1));
			return;
		}
		switch (words[0]) {
		case "stop" -> {
			plugin.onDisable();
			running = false;
		}
		case "join" -> join(words[1]);
		case "quit" -> {
			if (online.remove(words[1].toLowerCase()) != null) {
				print(words[1] + " left");
			}
		}
		case "op", "deop" -> setOp(words[1], words[0].equals("op"));
		default -> act(words[0], words[1], words.length > 2 ? words[2] : "");
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	// Every online player gets the message, and the console.
	public void broadcastMessage(String message) {
		for (Player player : online.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	/** Host: prints one effect. */
	public void print(String line) {
		out.accept(line);
	}

	/** Host: prints what failed, with the stack trace. */
	public void error(String what, Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		print(what + System.lineSeparator() + trace.toString().strip());
	}

	/** Host: whether the player of this name is op, online or not. */
	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	/** Host: ops or deops the player of this name. */
	public void setOp(String name, boolean op) {
		if (op ? ops.add(name.toLowerCase()) : ops.remove(name.toLowerCase())) {
			print(name + (op ? " is now op" : " is no longer op"));
		}
	}

	private void join(String name) {
		String key = name.toLowerCase();
		Player player = new Player(name, spawn, metadata.computeIfAbsent(key, k -> new HashMap<>()),
				new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000 + online.size()));
		online.put(key, player);
		print(name + " joined");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	// A player's line: a command, chat or an action.
	private void act(String name, String action, String rest) {
		Player player = online.get(name.toLowerCase());
		if (player == null) {
			print(name + " is not online");
		} else if (action.startsWith("/")) {
			perform(player, action.substring(1) + " " + rest);
		} else if (action.equals("say")) {
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, rest);
			pluginManager.callEvent(chat);
			broadcastMessage("<" + player.getDisplayName() + "> " + chat.getMessage());
		} else if (action.equals("move")) {
			String[] to = rest.split("\\s+");
			Location at = player.getLocation();
			player.move(new Location(at.world, Double.parseDouble(to[0]), Double.parseDouble(to[1]), Double.parseDouble(to[2]),
					to.length > 3 ? Float.parseFloat(to[3]) : at.yaw, to.length > 4 ? Float.parseFloat(to[4]) : at.pitch));
		} else if (action.equals("rightclick")) {
			boolean block = player.getTargetBlock(null, 5).getLocation().y < World.GROUND;
			pluginManager.callEvent(new PlayerInteractEvent(player, block ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR,
					player.getInventory().getItemInHand()));
		} else if (action.equals("leavebed")) {
			pluginManager.callEvent(new PlayerBedLeaveEvent(player));
		} else {
			print("Unknown line: " + name + " " + action);
		}
	}

	// Sends a command to the plug-in as Bukkit does: by its name in plugin.yml, whatever the case typed.
	private void perform(CommandSender sender, String text) {
		String[] words = text.trim().split("\\s+");
		String label = words[0];
		Command command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", label));
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			error("Command /" + label + " failed", e);
		}
	}
}
