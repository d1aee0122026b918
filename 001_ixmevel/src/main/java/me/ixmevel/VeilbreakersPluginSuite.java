/*
 * Runs a Bukkit plugin that registers its permission nodes on enable and handles each of its
 * commands in one onCommand method, which compares the command's registered name against a chain
 * of branches and acts only when the sender is a player. Commands change players in three ways:
 * through the server directly (teleports, op, visibility, broadcasts, opened inventories), through
 * player metadata flags named solitary, freeze, telestick and hidden that this plugin owns, and
 * through static maps of chat colors, prefixes and suffixes keyed by player name. The /dop branch
 * shares the dopPlayers set with onDisable, so op removed for a delay comes back even if the
 * plugin stops before the delayed task runs. The helper methods at the end change which players
 * can see which.
 */
package me.ixmevel;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Extends JavaPlugin, so the server creates the instance, calls onEnable and onDisable around its
 * life and passes each command the plugin owns to onCommand.
 */
public class VeilbreakersPluginSuite extends JavaPlugin {

	// PERMISSIONS
	public Permission solitaryUndo = new Permission("veilbreakerspluginsuite.solitary.undo");
	/**
	 * Each node is built from a name alone, so Bukkit gives it the default PermissionDefault.OP:
	 * operators hold every node here unless a permissions setup says otherwise, and other players
	 * hold none.
	 */
	public Permission solitaryOthers = new Permission("veilbreakerspluginsuite.solitary.others");
	public Permission solitaryOthersUndo = new Permission("veilbreakerspluginsuite.solitary.others.undo");
	public Permission emoteCustom = new Permission("veilbreakerspluginsuite.emote.custom");
	public Permission emote = new Permission("veilbreakerspluginsuite.emote");
	public Permission summon = new Permission("veilbreakerspluginsuite.summon");
	public Permission invSee = new Permission("veilbreakerspluginsuite.seeinv");
	public Permission freeze = new Permission("veilbreakerspluginsuite.freeze");
	public Permission teleStick = new Permission("veilbreakerspluginsuite.telestick");
	public Permission pinfo = new Permission("veilbreakerspluginsuite.pinfo");
	public Permission cColor = new Permission("veilbreakerspluginsuite.ccolor");
	public Permission fop = new Permission("veilbreakerspluginsuite.fop");
	public Permission seeend = new Permission("veilbreakerspluginsuite.seeend");
	public Permission fjoin = new Permission("veilbreakerspluginsuite.fjoin");
	public Permission fleave = new Permission("veilbreakerspluginsuite.fleave");
	public Permission cPrefix = new Permission("veilbreakerspluginsuite.chatprefix");
	public Permission cSuffix = new Permission("veilbreakerspluginsuite.chatsuffix");
	public Permission brdPrefix = new Permission("veilbreakerspluginsuite.brdprefix");
	public Permission brdMsg = new Permission("veilbreakerspluginsuite.brdmsg");
	public Permission sumAll = new Permission("veilbreakerspluginsuite.summonall");
	public Permission hideme = new Permission("veilbreakerspluginsuite.hideme");
		
	// Create chat dictionaries/hashmaps
	static HashMap<String,ChatColor> colorMap = new HashMap<String,ChatColor>();
	/**
	 * These maps, like colorMap, are static and keyed by the account name from getName, not the
	 * display name; nothing in this class writes them to disk, so their entries last only while
	 * the class stays loaded.
	 */
	static HashMap<String,String> prefixMap = new HashMap<String,String>();
	static HashMap<String,String> suffixMap = new HashMap<String,String>();
	/**
	 * Filled by /prefixcolor; suffixColorMap below is filled the same way by /suffixcolor, and
	 * neither map has an entry removed in this class.
	 */
	static HashMap<String,ChatColor> prefixColorMap = new HashMap<String,ChatColor>();
	static HashMap<String,ChatColor> suffixColorMap = new HashMap<String,ChatColor>();
	/**
	 * Read by /brdmsg to wrap broadcasts in brackets; an empty /brdprefix removes the sender's
	 * entry, the only removal done on any of these maps here.
	 */
	static HashMap<String,String> brdPrefixMap = new HashMap<String,String>();
	// Players whose op a /dop task has yet to give back. The task is cancelled with the plugin, so
	// onDisable gives it back.
	HashSet<Player> dopPlayers = new HashSet<Player>();
	
	
	public void onEnable() {
		
		// Register player listener
		new PlayerListener(this);
		
		// Add permissions to server
		PluginManager pm = this.getServer().getPluginManager();
		// Bukkit's addPermission throws IllegalArgumentException for a name that is already
		// registered, so a node that is already registered would stop onEnable at that call and
		// skip the later nodes and the log line.
		pm.addPermission(solitaryUndo);
		pm.addPermission(solitaryOthers);
		pm.addPermission(solitaryOthersUndo);
		pm.addPermission(emoteCustom);
		pm.addPermission(emote);
		pm.addPermission(summon);
		pm.addPermission(invSee);
		pm.addPermission(freeze);
		pm.addPermission(teleStick);
		pm.addPermission(pinfo);
		pm.addPermission(cColor);
		pm.addPermission(fop);
		pm.addPermission(seeend);
		pm.addPermission(fjoin);
		pm.addPermission(fleave);
		pm.addPermission(cPrefix);
		pm.addPermission(cSuffix);
		pm.addPermission(brdPrefix);
		pm.addPermission(brdMsg);
		pm.addPermission(sumAll);
		pm.addPermission(hideme);
		
		getLogger().info(ChatColor.AQUA + "Ixmevel's Plugin Suite 11.0 has been enabled!");
	}
	
	public void onDisable() {
		// Iterates without removing entries, since the set goes away with this plugin instance;
		// each player in it lost op through /dop and has not had the delayed task run yet.
		for (Player player : dopPlayers) {
			player.setOp(true);
		}
		getLogger().info(ChatColor.AQUA + "Ixmevel's Plugin Suite 11.0 has been disabled!");
	}
	
	/**
	 * Name-based player lookup, numeric item ids and the one-argument hide/show calls are
	 * deprecated in Bukkit; this silences those warnings.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Cached once; every branch picks its form from this count, and args is indexed only after
		// a branch has checked it.
		final int length = args.length;
		
		// Matching uses cmd.getName(), the registered name, so an alias typed by the player
		// reaches the same branch; a non-player sender such as the console matches no branch and
		// falls through to the final return false.
		if (cmd.getName().equalsIgnoreCase("hello") && sender instanceof Player) {
			
			Player player = (Player) sender;
			player.sendMessage("Why hello, " + player.getDisplayName() + '.');
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("status") && sender instanceof Player) {
			
			// Get values and statuses from player
			Player player = (Player) sender;
			float flyspeed = player.getFlySpeed();
			float walkspeed = player.getWalkSpeed();
			// getTicksLived returns an int that is widened to float here, so the message prints it
			// with a decimal part, e.g. 1200 ticks shows as 1200.0.
			float tickslived = player.getTicksLived();
			GameMode gamemode = player.getGameMode();
			player.sendMessage(ChatColor.AQUA + "Here is your status in-game:");
			player.sendMessage(ChatColor.AQUA + "Fly speed: " + flyspeed);
			player.sendMessage(ChatColor.AQUA + "Walk speed: " + walkspeed);
			player.sendMessage(ChatColor.AQUA + "Ticks lived: " + tickslived);
			player.sendMessage(ChatColor.AQUA + "Gamemode: " + gamemode);
			if (player.isOp()) {
				player.sendMessage(ChatColor.AQUA + "Status: OP");
			}
			else {
				player.sendMessage(ChatColor.AQUA + "Status: Player");
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("surpriseme") && sender instanceof Player) {
			
			Player player = (Player) sender;
			Location originalLocation = player.getLocation();
			Random random = new Random();
			// nextInt(1000) gives 0 to 999, so x and z land in 1 to 1000 inclusive in the player's
			// current world at a fixed height of 150; the blocks at that spot are not checked.
			int x = random.nextInt(1000) + 1;
			int y = 150;
			int z = random.nextInt(1000) + 1;
			Location teleportLocation = new Location(player.getWorld(), x, y, z);
			player.teleport(teleportLocation);
			// Both locations are in the player's world, so distance can be taken; the cast
			// truncates, e.g. from (0, 150, 0) to (300, 150, 400) the distance is 500.0 and prints
			// 500, and any change in height counts too.
			player.sendMessage(ChatColor.GREEN + "You've been teleported " + (int) teleportLocation.distance(originalLocation) + " blocks away!");
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("play") && sender instanceof Player) {
			
			Player player = (Player) sender;
			Location playerloc = player.getLocation();
			if (length == 1) {
				// The sound name goes to the client as typed, at volume 10 and pitch 1; only the
				// argument count chooses between this call and the help text below, and the name
				// itself is not checked.
				player.playSound(playerloc, args[0], 10.0F, 1.0F);
				return true;
		} else {
			player.sendMessage("Too few arguments, or invalid sound name.");
			player.sendMessage(ChatColor.RED + "http://www.onepeace.net/Forum/m/9693653/viewthread/9670339-command-blocks-playsound-sound-list/post/last");
			player.sendMessage("Above is a link to a list of many sounds. Command ex. /play <soundname>");
			return false;
		}
			
		} else if (cmd.getName().equalsIgnoreCase("dop") && sender instanceof Player) {
			
			// Deop YOURSELF temporarily!
			final Player player = (Player) sender;
			// The delay is counted in server ticks, 20 per second on a normal tick rate, so "/dop
			// 200" gives op back after about ten seconds; a non-numeric argument returns before op
			// is touched.
			if (length == 1) {
				// This op check also keeps two /dop calls from overlapping: once op is removed the
				// sender fails it until the task or onDisable restores op.
				if (player.isOp()) {
					long delay;
					try {
						delay = Long.parseLong(args[0]);
					} catch (NumberFormatException e) {
						player.sendMessage(ChatColor.RED + "Invalid number of ticks.");
						return false;
					}
					BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
					// Op is removed first and restored by the delayed task below, or by onDisable if
					// the plugin stops first. The task needs the player reference to be final so the
					// anonymous Runnable can capture it.
					player.setOp(false);
					dopPlayers.add(player);
					player.sendMessage(ChatColor.AQUA + "Op status removed for " + args[0] + " ticks.");
					// runTaskLater runs the Runnable on the main server thread after the delay,
					// the same thread that handles commands, so dopPlayers is changed from that
					// thread in each place it is touched; the confirmation above echoes args[0] as
					// typed, so "0200" prints 0200 but waits 200 ticks.
					scheduler.runTaskLater(this, new Runnable() {
						@Override
						public void run() {
							dopPlayers.remove(player);
							player.setOp(true);
							player.sendMessage(ChatColor.AQUA + "Op status regained.");
						}
					}, delay);
					return true;
				} else {
					player.sendMessage(ChatColor.RED + "Sorry, but you do not have access to that command.");
					return false;
				}
			} else {
				// Wrong argument count: operators are told it is too few and others are denied,
				// and both return false, so Bukkit also shows the command's usage text.
				if (player.isOp()) {
					player.sendMessage(ChatColor.RED + "Too few arguments.");
					return false;
				} else {
					player.sendMessage(ChatColor.RED + "Sorry, but you do not have access to that command.");
					return false;
				}
			}
			
		} else if (cmd.getName().equalsIgnoreCase("solitary") && sender instanceof Player) {
			
			final Player player = (Player) sender;
			
			// Single argument - Undo solitary for another player OR undo solitary for self; No args - Enter self into solitary; Two args - Undo solitary for other player
			if (length == 1) {
				
				// Undo solitary for self, OR enter another player into solitary
				if (args[0].equalsIgnoreCase("undo")) {
					
					// Self-release needs only solitaryUndo; the sender sees others again because
					// every online player is shown back to them.
					if (!player.hasPermission(solitaryUndo)) {
						// Exit if lacking permission
						player.sendMessage(ChatColor.RED + "You do not have permission!");
						return false;
					} else {
						// Otherwise, show all players and set solitary metadata to false
						showAllPlayers(player);
						// The flag is replaced rather than removed, so hasMetadata("solitary")
						// stays true after release and the stored value is what tells the two
						// states apart.
						player.setMetadata("solitary", new FixedMetadataValue(this, false));
						player.sendMessage(ChatColor.AQUA + "You've escaped the world of solitary, " + player.getDisplayName() + ChatColor.AQUA + "!");
					}
				} else {
	
					// A single argument other than "undo" is treated as a player name to send into
					// solitary, which needs solitaryOthers.
					if (!player.hasPermission(solitaryOthers)) {
						// Exit if lacking permission
						player.sendMessage(ChatColor.RED + "You do not have permission!");
						return false;
					} else {
						// Otherwise, get player IF they are online (non-null)
						Player targetPlayer = Bukkit.getPlayer(args[0]);
						// Bukkit.getPlayer searches online players by name and also accepts a
						// partial name, so "ste" can match an online "Steve"; null means no online
						// match, and the messages echo args[0] as typed, not the matched name.
						if (targetPlayer != null) {
							// Hides everyone online from the target at this moment; players who
							// join later are not covered by this call.
							hideAllPlayers(targetPlayer);
							targetPlayer.setMetadata("solitary", new FixedMetadataValue(this, true));
							player.sendMessage(ChatColor.AQUA + "You've sent " + args[0] + ChatColor.AQUA + " into solitary! Do you feel good about yourself now?!");
						} else {
							player.sendMessage(ChatColor.RED + "Player, " + args[0] + ChatColor.RED + ", doesn't exist, or is not currently online.");
						}
					}
				}
			} else if (length == 2) {
				
				// Two arguments are accepted only as "<player> undo"; any other second word is
				// refused with false.
				if (args[1].equalsIgnoreCase("undo")) {
					
					// Looked up before the permission check, but the result is used only once that
					// check has passed.
					final Player targetPlayer = Bukkit.getPlayer(args[0]);
					
					if (!player.hasPermission(solitaryOthersUndo)) {
						// Exit if lacking permission
						player.sendMessage(ChatColor.RED + "You do not have permission!");
						return false;
					} else if (targetPlayer == null) {
						// Exit if the player isn't existing or not online
						player.sendMessage(ChatColor.RED + "Player, " + args[0] + ChatColor.RED + ", doesn't exist, or is not currently online.");
						return false;
					} else {
						// Otherwise, show all players and set solitary metadata to false
						showAllPlayers(targetPlayer);
						targetPlayer.setMetadata("solitary", new FixedMetadataValue(this, false));
						player.sendMessage(ChatColor.AQUA + "You've released " + args[0] + ChatColor.AQUA + " from solitary! Let's hope they adjust back to civilized life okay...");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Too many arguments because argument 2 is not 'undo'.");
					return false;
				}
			} else {
				// Reached with zero or with three or more arguments, so "/solitary a b c" also
				// sends the sender in; this path checks no permission.
				hideAllPlayers(player);
				player.setMetadata("solitary", new FixedMetadataValue(this, true));
				player.sendMessage(ChatColor.AQUA + "You've signed the deal with the devil, and sent yourself into solitary! Must be a lonely life...");
			}
			// One-argument paths that report an offline target still reach this line and return
			// true, so Bukkit adds no usage text after their own message.
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("emote") && sender instanceof Player) {
			
			Player player = (Player) sender;
			
			if (length == 1) {
				if (!player.hasPermission(emote)) {
					player.sendMessage(ChatColor.RED + "You do not have permission!");
					return false;
				} else {
					// Keywords match case-insensitively and each one broadcasts to the whole
					// server with the sender's display name; "list" is the only reply sent just to
					// the sender, and an unknown keyword returns false.
					if (args[0].equalsIgnoreCase("laugh")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " laughs.");
					}
					else if (args[0].equalsIgnoreCase("snore")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " snores... ZZZ");
					}
					else if (args[0].equalsIgnoreCase("word")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " wishes to tell you that the bird is the word!");
					}
					else if (args[0].equalsIgnoreCase("smoke")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " takes a break to smoke.");
					}
					else if (args[0].equalsIgnoreCase("slap")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " slaps the air.");
					}
					else if (args[0].equalsIgnoreCase("smile")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " forms a wide smile upon their face.");
					}
					else if (args[0].equalsIgnoreCase("spank")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " spanks the air.");
					}
					else if (args[0].equalsIgnoreCase("drink")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " takes a drink.");
					}
					else if (args[0].equalsIgnoreCase("eat")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " eats some food.");
					}
					else if (args[0].equalsIgnoreCase("cry")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " begins to cry.");
					}
					else if (args[0].equalsIgnoreCase("kiss")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " blows a kiss into the air.");
					}
					else if (args[0].equalsIgnoreCase("fart")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " lets off a very smelly fart.");
					}
					else if (args[0].equalsIgnoreCase("dance")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " breaks into a dance.");
					}
					else if (args[0].equalsIgnoreCase("sing")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " begins to sing a song.");
					}
					else if (args[0].equalsIgnoreCase("scream")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " screams at the top of their lungs.");
					}
					else if (args[0].equalsIgnoreCase("sigh")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + " lets out a long drawn out sigh.");
					}
					else if (args[0].equalsIgnoreCase("list")) {
						player.sendMessage(ChatColor.AQUA + "Current list of emotes: laugh, snore, word, smoke, slap, smile, spank, drink, eat, cry, kiss, fart, dance, sing, scream, and sigh." );
					}
					else {
						player.sendMessage(ChatColor.RED + "Invalid emote! Use " + ChatColor.AQUA + "/emote list " + ChatColor.RED + "for a list of emotes.");
						return false;
					}
					return true;
				}
			} else if (length == 0) {
				
				// No arguments: holders of the emote node get a hint, others a denial, and both
				// return false.
				if (player.hasPermission(emote)) {
					player.sendMessage(ChatColor.RED + "Too few arguments. Use " + ChatColor.AQUA + "/emote list " + ChatColor.RED + "for a list of emotes.");
					return false;
				} else {
					player.sendMessage(ChatColor.RED + "You do not have permission!");
					return false;
				}
			} else {
				// Add arguments into custom emote text, then broadcast
				// Reached only with two or more arguments, so custom text has at least one word.
				// Each word gets a leading space: "/emote custom waves hi" broadcasts "<display
				// name> waves hi" in dark red.
				if (args[0].equalsIgnoreCase("custom")) {
					// Custom text needs only emoteCustom, so a player with that node but not emote
					// can still broadcast it.
					if (player.hasPermission(emoteCustom)) {
						StringBuilder customEmoteText = new StringBuilder();
						// Starts at 1 so emote is not broadcast
						for (int i = 1; i < args.length; i++) {
							customEmoteText.append(" " + args[i]);
						}
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED + customEmoteText.toString());
					} else {
						player.sendMessage(ChatColor.RED + "You do not have permission!");
						return false;
					}
					return true;
				} else {
					// Two or more arguments whose first word is not "custom" are refused; the two
					// replies differ only by whether the sender holds emote.
					if (player.hasPermission(emote)) {
						player.sendMessage(ChatColor.RED + "Invalid emote.");
						return false;
					} else {
						player.sendMessage(ChatColor.RED + "You do not have Permission!");
						return false;
					}
				}
			}
			
		} else if (cmd.getName().equalsIgnoreCase("summon") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(summon)) {
				if (length == 1) {
					// The target is moved to the sender's exact location, including the direction
					// the sender faces, read just below.
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					Location summonLocation = player.getLocation();
					if (targetPlayer != null) {
						targetPlayer.teleport(summonLocation);
						player.sendMessage(ChatColor.AQUA + args[0] + ChatColor.AQUA + " has been summoned.");
						targetPlayer.sendMessage(ChatColor.AQUA + player.getDisplayName() + ChatColor.AQUA + " has summoned you.");
					} else {
						player.sendMessage(ChatColor.RED + args[0] + ChatColor.RED + " not found.");
						return false;
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("seeinv") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(invSee)) {
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						// The opened view shows the target's own inventory object, so items moved
						// in it change the target's inventory as it happens.
						player.openInventory(targetPlayer.getInventory());
					} else {
						player.sendMessage(ChatColor.RED + args[0] + ChatColor.RED + " not found!");
						return false;
					}
				} else {
					// Any count but one lands here, two or more included.
					player.sendMessage(ChatColor.RED + "Too few arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("freeze") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(freeze)) {
				if (length == 0) {
					// The first /freeze sets true and later calls flip the stored value.
					// getMetadata can hold values from several plugins, so only the one this
					// plugin owns is read; if only other plugins' values exist, nothing changes
					// and no message is sent. This branch records the flag only.
					if (player.hasMetadata("freeze")) {
						List<MetadataValue> values = player.getMetadata("freeze");
						for (MetadataValue v : values) {
							if (v.getOwningPlugin() == this) {
								boolean freezeStatus = v.asBoolean();
								if (freezeStatus) {
									player.setMetadata("freeze", new FixedMetadataValue(this, false));
									player.sendMessage(ChatColor.DARK_AQUA + "You've unfrozen yourself!");
								} else {
									player.setMetadata("freeze", new FixedMetadataValue(this, true));
									player.sendMessage(ChatColor.DARK_AQUA + "You've frozen yourself!");
								}
							}
						}
					} else {
						player.setMetadata("freeze", new FixedMetadataValue(this, true));
						player.sendMessage(ChatColor.DARK_AQUA + "You've frozen yourself!");
					}
				} else if (length == 1) {
					// Same toggle for a named online player, who is told which player changed it;
					// the sender gets a matching line.
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						if (targetPlayer.hasMetadata("freeze")) {
							List<MetadataValue> values = targetPlayer.getMetadata("freeze");
							for (MetadataValue v : values) {
								if (v.getOwningPlugin() == this) {
									boolean freezeStatus = v.asBoolean();
									if (freezeStatus) {
										targetPlayer.setMetadata("freeze", new FixedMetadataValue(this, false));
										targetPlayer.sendMessage(ChatColor.DARK_AQUA + player.getDisplayName() + ChatColor.DARK_AQUA +" has unfroze you!");
										player.sendMessage(ChatColor.DARK_AQUA + "You have unfrozen " + ChatColor.DARK_AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + "!");
									} else {
										targetPlayer.setMetadata("freeze", new FixedMetadataValue(this, true));
										targetPlayer.sendMessage(ChatColor.DARK_AQUA + "You have been frozen by " + ChatColor.DARK_AQUA + player.getDisplayName() + ChatColor.DARK_AQUA + "!");
										player.sendMessage(ChatColor.DARK_AQUA + "You have frozen " + ChatColor.DARK_AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + "!");
									}
								}
							}
						} else {
							targetPlayer.setMetadata("freeze", new FixedMetadataValue(this, true));
							targetPlayer.sendMessage(ChatColor.DARK_AQUA + "You have been frozen by " + ChatColor.DARK_AQUA + player.getDisplayName() + ChatColor.DARK_AQUA + "!");
							player.sendMessage(ChatColor.DARK_AQUA + "You have frozen " + ChatColor.DARK_AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + "!");
						}
					} else {
						player.sendMessage(ChatColor.RED + args[0] + ChatColor.RED + " not found!");
						return false;
					}
				} else {
					player.sendMessage(ChatColor.RED + "Too many arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("telestick") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(teleStick)) {
				// Toggles the flag the same way as /freeze; the stick is given only when switching
				// on, and giveTeleStick skips it when one is already held.
				if (player.hasMetadata("telestick")) {
					List<MetadataValue> values = player.getMetadata("telestick");
					for (MetadataValue v : values) {
						if (v.getOwningPlugin() == this) {
							boolean teleStickStatus = v.asBoolean();
							if (teleStickStatus) {
								player.setMetadata("telestick", new FixedMetadataValue(this, false));
								player.sendMessage(ChatColor.AQUA + "Telestick has been deactivated.");
							} else {
								player.setMetadata("telestick", new FixedMetadataValue(this, true));
								player.sendMessage(ChatColor.AQUA + "Telestick has been activated. Remember to use a stick!");
								giveTeleStick(player);
							}
						}
					}
				} else {
					player.setMetadata("telestick", new FixedMetadataValue(this, true));
					player.sendMessage(ChatColor.AQUA + "Telestick has been activated. Remember to use a stick!");
					giveTeleStick(player);
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("pinfo") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(pinfo)) {
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						// Get properties and information for targetPlayer as long as they're online
						InetSocketAddress ip = targetPlayer.getAddress();
						boolean canFly = targetPlayer.getAllowFlight();
						// getBedSpawnLocation is null when the player has no valid bed spawn, and
						// the concatenation below then prints "null".
						Location bedSpawn = targetPlayer.getBedSpawnLocation();
						String displayName = targetPlayer.getDisplayName();
						String realName = targetPlayer.getName();
						// getExpToLevel gives the total experience the current level takes to
						// fill, not what is still missing.
						int xp = targetPlayer.getExpToLevel();
						Float flySpeed = targetPlayer.getFlySpeed();
						int foodLevel = targetPlayer.getFoodLevel();
						int level = targetPlayer.getLevel();
						Float walkSpeed = targetPlayer.getWalkSpeed();
						boolean isOp = targetPlayer.isOp();
						// Send message to player with info
						player.sendMessage(ChatColor.AQUA + "Player information for " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.AQUA + ":");
						// InetSocketAddress.toString prints the host part followed by a colon and
						// the port.
						player.sendMessage(ChatColor.AQUA + "IP: " + ip.toString());
						player.sendMessage(ChatColor.AQUA + "Can fly: " + canFly);
						player.sendMessage(ChatColor.AQUA + "Bed spawn: " + bedSpawn);
						player.sendMessage(ChatColor.AQUA + "Display name: " + displayName);
						player.sendMessage(ChatColor.AQUA + "Real name: " + realName);
						player.sendMessage(ChatColor.AQUA + "XP to next level: " + xp);
						player.sendMessage(ChatColor.AQUA + "Fly speed: " + flySpeed.toString());
						player.sendMessage(ChatColor.AQUA + "Food level: " + foodLevel);
						player.sendMessage(ChatColor.AQUA + "Level: " + level);
						player.sendMessage(ChatColor.AQUA + "Walk speed: " + walkSpeed.toString());
						player.sendMessage(ChatColor.AQUA + "Is OP: " + isOp);
					} else {
						player.sendMessage(ChatColor.RED + args[0] + ChatColor.RED + " not found.");
						return false;
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("ccolor") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(cColor)) {
				if (length == 1) {
					// getByChar looks the color up by its one-character code, e.g. "c" gives RED
					// and "a" GREEN; format codes such as "l" also return a non-null ChatColor and
					// are stored the same way.
					ChatColor color = ChatColor.getByChar(args[0]);
					if (color != null) {
						colorMap.put(player.getName(), color);
						player.sendMessage(ChatColor.AQUA + "Chat now changed to " + color + args[0] + ChatColor.AQUA + ".");
					} else {
						// An unknown code is reported but still returns true, so no usage text is
						// shown.
						player.sendMessage(ChatColor.RED + "Chat color " + ChatColor.RED + args[0] + ChatColor.RED + " not found.");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("fop") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(fop)) {
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					// Only the name is checked and no op is granted; the broadcast copies the gray
					// italic style of the server's op notice and uses the matched account name, so
					// its case follows the real name, not args[0].
					if (targetPlayer == null) {
						player.sendMessage(ChatColor.RED + "Player " + ChatColor.RED + args[0] + ChatColor.RED + " not found.");
						return false;
					}
					player.sendMessage(ChatColor.AQUA + "Fake OP module initialized..." );
					player.sendMessage(ChatColor.AQUA + "Target: " + ChatColor.AQUA + args[0] + ChatColor.AQUA + " acquired..." );
					getServer().broadcastMessage(new StringBuilder(
							ChatColor.GRAY.toString())
							.append(ChatColor.ITALIC.toString())
							.append("[Server: Opped ")
							.append(ChatColor.GRAY.toString())
							.append(ChatColor.ITALIC.toString())
							.append(targetPlayer.getName())
							.append(ChatColor.GRAY.toString())
							.append(ChatColor.ITALIC.toString())
							.append("]").toString());
					player.sendMessage(ChatColor.AQUA + "Troll successful!" );
				} else {
					// With zero or two or more arguments, the same line, naming the sender's
					// display name, goes only to the sender.
					player.sendMessage(new StringBuilder(
									ChatColor.GRAY.toString())
									.append(ChatColor.ITALIC.toString())
									.append("[Server: Opped ")
									.append(ChatColor.GRAY.toString())
									.append(ChatColor.ITALIC.toString())
									.append(player.getDisplayName())
									.append(ChatColor.GRAY.toString())
									.append(ChatColor.ITALIC.toString())
									.append("]").toString());
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("seeend") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(seeend)) {
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						// The ender chest is opened as the target's own inventory, so changes made
						// in the view apply to the target.
						player.openInventory(targetPlayer.getEnderChest());
					} else {
						player.sendMessage(ChatColor.RED + "Player " + ChatColor.RED + args[0] + ChatColor.RED + " not found.");
						return false;
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong number of arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("fjoin") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(fjoin)) {
				// Imitates the server's join line in yellow with the account name; /fleave below
				// does the same for leaving, with a trailing period.
				getServer().broadcastMessage(ChatColor.YELLOW + player.getName() + ChatColor.YELLOW + " joined the game");
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("fleave") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(fleave)) {
				getServer().broadcastMessage(ChatColor.YELLOW + player.getName() + ChatColor.YELLOW + " left the game.");
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("prefix") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(cPrefix)) {
				if (length == 0) {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
					return false;
				}
				// Words are joined with single spaces and no leading space, e.g. "/prefix [Mod] of
				// chat" stores "[Mod] of chat"; zero arguments were refused above.
				StringBuilder playerPrefixString = new StringBuilder();
				for (int i = 1; i < args.length; i++) {
					playerPrefixString.append(" " + args[i]);
				}
				String playerPrefix = args[0] + playerPrefixString.toString();
				prefixMap.put(player.getName(), playerPrefix);
				player.sendMessage(ChatColor.AQUA + "Prefix now changed to: " + playerPrefix);
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("suffix") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(cSuffix)) {
				StringBuilder playerSuffix = new StringBuilder();
				// Every word gets a leading space, so "/suffix the great" stores " the great";
				// with no arguments an empty string is stored, which /prefix refuses.
				for (int i = 0; i < args.length; i++) {
					playerSuffix.append(" " + args[i]);
				}
				suffixMap.put(player.getName(), playerSuffix.toString());
				player.sendMessage(ChatColor.AQUA + "Suffix now changed to: " + playerSuffix.toString());
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("prefixcolor") && sender instanceof Player) {
			Player player = (Player) sender;
			// /prefixcolor checks the cPrefix node that /prefix uses, and /suffixcolor below
			// checks cSuffix in the same way.
			if (player.hasPermission(cPrefix)) {
				if (length == 1) {
					ChatColor color = ChatColor.getByChar(args[0]);
					if (color != null) {
						prefixColorMap.put(player.getName(), color);
						player.sendMessage(ChatColor.AQUA + "Prefix now changed to " + color + args[0] + ChatColor.AQUA + ".");
					} else {
						player.sendMessage(ChatColor.RED + "Prefix color " + ChatColor.RED + args[0] + ChatColor.RED + " not found.");
					}
				
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("suffixcolor") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(cSuffix)) {
				if (length == 1) {
					ChatColor color = ChatColor.getByChar(args[0]);
					if (color != null) {
						suffixColorMap.put(player.getName(), color);
						player.sendMessage(ChatColor.AQUA + "Suffix now changed to " + color + args[0] + ChatColor.AQUA + ".");
					} else {
						player.sendMessage(ChatColor.RED + "Suffix color " + ChatColor.RED + args[0] + ChatColor.RED + " not found.");
					}
				
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("brdprefix") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(this.brdPrefix)) {
				if (length > 0) {
					StringBuilder brdPrefixString = new StringBuilder();
					// Builds the prefix as /prefix does; with no arguments the else branch deletes
					// the entry instead of storing an empty one.
					for (int i = 1; i < args.length; i++) {
						brdPrefixString.append(" " + args[i]);
					}
					String brdPrefix = args[0] + brdPrefixString.toString();
					brdPrefixMap.put(player.getName(), brdPrefix);
					player.sendMessage(ChatColor.AQUA + "Broadcast prefix now changed to: " + brdPrefix);
				} else {
					brdPrefixMap.remove(player.getName());
					player.sendMessage(ChatColor.AQUA + "Your broadcast prefix has now been reset.");
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("brdmsg") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if (player.hasPermission(this.brdMsg)) {
				if (length > 0) {
					StringBuilder brdMsgString = new StringBuilder();
					// Each word gets a leading space, so the message always starts with a space;
					// after "/brdprefix Staff", "/brdmsg hello all" broadcasts "[Staff] hello
					// all", and with no prefix it broadcasts " hello all".
					for (int i = 0; i < args.length; i++) {
						brdMsgString.append(" " + args[i]);
					}
					String brdMsg = brdMsgString.toString();
					if (brdPrefixMap.containsKey(player.getName())) {
						String brdPrefix = brdPrefixMap.get(player.getName());
						getServer().broadcastMessage(new StringBuilder("[").append(brdPrefix).append("]").append(brdMsg).toString());
					} else {
						getServer().broadcastMessage(brdMsg);
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
					return false;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("veilversion") && sender instanceof Player) {
			Player player = (Player) sender;
			player.sendMessage(ChatColor.GREEN + "This is VeilbreakersPluginSuite version 11.0!");
			return true;
		} else if (cmd.getName().equalsIgnoreCase("summonall") && sender instanceof Player) {
			
			Player player = (Player) sender;
			// The sender's location is read before the permission check; every online player, the
			// sender included, is teleported to that same spot.
			Location summonLocation = player.getLocation();
			if (player.hasPermission(sumAll)) {
				for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
					onlinePlayer.teleport(summonLocation);
				}
				player.sendMessage(ChatColor.AQUA + "All players have been summoned.");
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("hideme") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(hideme)) {
				// Toggles "hidden" the same way as /freeze, but each change also calls vanishMe or
				// revealMe, which hide or show the sender to others rather than others to the
				// sender.
				if (player.hasMetadata("hidden")) {
					List<MetadataValue> values = player.getMetadata("hidden");
					for (MetadataValue v : values) {
						if (v.getOwningPlugin() == this) {
							boolean hiddenStatus = v.asBoolean();
							if (hiddenStatus) {
								player.setMetadata("hidden", new FixedMetadataValue(this, false));
								revealMe(player);
								player.sendMessage(ChatColor.AQUA + "You've revealed yourself!");
							} else {
								player.setMetadata("hidden", new FixedMetadataValue(this, true));
								vanishMe(player);
								player.sendMessage(ChatColor.AQUA + "You've vanished!");
							}
						}
					}
				} else {
					player.setMetadata("hidden", new FixedMetadataValue(this, true));
					vanishMe(player);
					player.sendMessage(ChatColor.AQUA + "You've vanished!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
				return false;
			}
			return true;
		}
		
		// Reached by non-player senders and unmatched names; returning false makes Bukkit send the
		// command's usage text.
		return false;
	}
	
	// Method to hide all players from a player that is entering solitary
	public void hideAllPlayers(Player player) {
		// Hides each online player from the given player, so that player stops seeing everyone
		// online now; the given player is in the loop as well.
		for (Player p : Bukkit.getOnlinePlayers()) {
			player.hidePlayer(p);
		}
	}
	// Method to show all players to a player that is leaving solitary
	public void showAllPlayers(Player player) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			player.showPlayer(p);
		}
	}
	
	/**
	 * Reverse direction from hideAllPlayers: every online player stops seeing the given player;
	 * players who join later are not covered here.
	 */
	public void vanishMe(Player player) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			p.hidePlayer(player);
		}
	}
	
	/**
	 * Undoes vanishMe for players online now by showing the given player to each of them.
	 */
	public void revealMe(Player player) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			p.showPlayer(player);
		}
	}
	
	public void giveTeleStick(Player player) {
		// A stick anywhere in the inventory skips the gift. Otherwise the stick goes into the
		// first free slot, so whatever stack is held stays.
		if (!player.getInventory().contains(Material.STICK)) {
			// 280 is the item id of a stick
			ItemStack stick = new ItemStack(280);
			// addItem returns what did not fit, and that result is not used, so with a full
			// inventory no stick is given and the player is not told.
			player.getInventory().addItem(stick);
		}
	}
}
