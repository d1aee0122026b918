/*
 * Adds a set of player-only chat commands to a Bukkit server, all dispatched from one onCommand
 * method that compares the command name and requires a Player sender. Most commands check one of
 * the Permission objects that onEnable registers with the plugin manager, then act on the sender
 * or on an online player looked up by name. Toggled states for solitary, freeze and telestick live
 * as player metadata owned by this plugin, and chosen chat colors go into a static map keyed by
 * player name. The /dop command removes op and hands it back from a delayed scheduler task, and
 * the dopPlayers set lets onDisable restore op for tasks that never ran.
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

public class VeilbreakersPluginSuite extends JavaPlugin {

	/**
	 * Each node is created once per plugin instance and registered in onEnable; the command
	 * branches test these same objects with hasPermission.
	 */
	public Permission solitaryUndo = new Permission("veilbreakerspluginsuite.solitary.undo");
	public Permission solitaryOthers = new Permission("veilbreakerspluginsuite.solitary.others");
	public Permission solitaryOthersUndo = new Permission("veilbreakerspluginsuite.solitary.others.undo");
	public Permission emoteCustom = new Permission("veilbreakerspluginsuite.emote.custom");
	public Permission emote = new Permission("veilbreakerspluginsuite.emote");
	public Permission summon = new Permission("veilbreakerspluginsuite.summon");
	public Permission invSee = new Permission("veilbreakerspluginsuite.seeinv");
	public Permission chatColor = new Permission("veilbreakerspluginsuite.chatcolor");
	public Permission freeze = new Permission("veilbreakerspluginsuite.freeze");
	public Permission teleStick = new Permission("veilbreakerspluginsuite.telestick");
	public Permission pinfo = new Permission("veilbreakerspluginsuite.pinfo");
	public Permission cColor = new Permission("veilbreakerspluginsuite.ccolor");
	public Permission fop = new Permission("veilbreakerspluginsuite.fop");
	public Permission seeend = new Permission("veilbreakerspluginsuite.seeend");
	public Permission fjoin = new Permission("veilbreakerspluginsuite.fjoin");
	public Permission fleave = new Permission("veilbreakerspluginsuite.fleave");
	/**
	 * Maps a player's account name to the ChatColor picked with /ccolor; the map is static, so
	 * every instance of the class shares it.
	 */
	static HashMap<String, ChatColor> colorMap = new HashMap<String, ChatColor>();
	static HashMap<String,String> prefixMap = new HashMap<String,String>();
	static HashMap<String,String> suffixMap = new HashMap<String,String>();
	static HashMap<String,ChatColor> prefixColorMap = new HashMap<String,ChatColor>();
	static HashMap<String,ChatColor> suffixColorMap = new HashMap<String,ChatColor>();
	// Players whose op a /dop task has yet to give back. The task is cancelled with the plugin, so
	// onDisable gives it back.
	HashSet<Player> dopPlayers = new HashSet<Player>();

	// Initialize the player listeners and permissions
	@Override
	public void onEnable() {
		// The listener is built with a reference to this plugin; what it registers is decided in
		// its own constructor.
		new PlayerListener(this);
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(solitaryUndo);
		pm.addPermission(solitaryOthers);
		pm.addPermission(solitaryOthersUndo);
		pm.addPermission(emoteCustom);
		pm.addPermission(emote);
		pm.addPermission(summon);
		pm.addPermission(invSee);
		pm.addPermission(chatColor);
		pm.addPermission(freeze);
		pm.addPermission(teleStick);
		pm.addPermission(pinfo);
		pm.addPermission(cColor);
		pm.addPermission(fop);
		pm.addPermission(seeend);
		pm.addPermission(fjoin);
		pm.addPermission(fleave);
		getLogger().info(ChatColor.AQUA + "Ixmevel's Plugin Suite 9.0 has been enabled!");
	}

	@Override
	public void onDisable() {
		// Each player still listed is one whose op /dop removed; setOp(true) is called on the
		// stored Player object, not on a fresh lookup by name.
		for (Player player : dopPlayers) {
			player.setOp(true);
		}
		getLogger().info(ChatColor.AQUA + "Ixmevel's Plugin Suite 9.0 has been disabled!");
	}

	// Handle commands
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Every branch needs both a case-insensitive name match and a Player sender, so a command
		// from the console skips all branches and reaches the final return false.
		if (cmd.getName().equalsIgnoreCase("hello") && sender instanceof Player) {
			Player player = (Player) sender;
			player.sendMessage("Why hello, " + player.getDisplayName() + ".");
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("status") && sender instanceof Player) {
			Player player = (Player) sender;
			float flyspeed = player.getFlySpeed();
			float walkspeed = player.getWalkSpeed();
			// Ticks lived is an int stored in a float, so it prints with a decimal point, for
			// example 1200.0.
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
		} 
		else if (cmd.getName().equalsIgnoreCase("surpriseme") && sender instanceof Player) {
			Player player = (Player) sender;
			// Captured before the teleport so the reported distance is measured from where the
			// player stood.
			Location originalLocation = player.getLocation();
			Random random = new Random();
			// x and z each fall in 1 to 1000 and y is fixed at 150, in the player's current world.
			// Example: from (0, 64, 0) to (500, 150, 500) the distance is sqrt(500² + 86² + 500²),
			// about 712.3, reported as 712 after the int cast.
			int x = random.nextInt(1000) + 1;
			int y = 150;
			int z = random.nextInt(1000) + 1;
			Location teleportLocation = new Location(player.getWorld(), x, y, z);
			player.teleport(teleportLocation);
			player.sendMessage(ChatColor.GREEN + "You've been teleported "
					+ (int) teleportLocation.distance(originalLocation) + " blocks away!");
			return true;
		}

		else if (cmd.getName().equalsIgnoreCase("play") && sender instanceof Player) {
			Player player = (Player) sender;
			Location playerloc = player.getLocation();
			int length = args.length;
			// Exactly one argument, the sound name, is played at the player's own location with
			// volume 10 and pitch 1; any other count prints the help lines instead.
			if (length == 1) {
				player.playSound(playerloc, args[0], 10, 1);
			} 
			else {
				player.sendMessage("Too few arguments, or invalid sound name.");
				player.sendMessage(
						ChatColor.RED
								+ "http://www.onepeace.net/Forum/m/9693653/viewthread/9670339-command-blocks-playsound-sound-list/post/last");
				player.sendMessage("Above is a link to a list of many sounds. Command ex. /play <soundname>");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("dop") && sender instanceof Player) {
			final Player player = (Player) sender;
			int length = args.length;
			// The argument count is checked before op status, and only an op gets past the inner
			// check; non-ops get the access message whatever they typed.
			if (length == 1) {
				if (player.isOp()) {
					// Parse first so an invalid tick count leaves op status untouched
					long ticks;
					try {
						ticks = Long.parseLong(args[0]);
					} catch (NumberFormatException e) {
						player.sendMessage(ChatColor.RED + "Invalid number of ticks.");
						return true;
					}
					// Op is removed and the player recorded before the task is scheduled, so
					// onDisable can restore op if the plugin stops first. Example: /dop 200 waits
					// 200 ticks, about ten seconds at the normal 20 ticks per second.
					BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
					player.setOp(false);
					dopPlayers.add(player);
					player.sendMessage(ChatColor.AQUA + "Op status removed for " + args[0] + " ticks.");
					scheduler.runTaskLater(this, new Runnable() {

						@Override
						public void run() {
							// Dropping the entry keeps dopPlayers limited to players whose op is
							// still waiting to be restored.
							dopPlayers.remove(player);
							player.setOp(true);
							player.sendMessage(ChatColor.AQUA + "Op status regained.");
						}

					}, ticks);
				} else {
					player.sendMessage(ChatColor.RED + "Sorry, but you do not have access to that command.");
				}
			} else {
				// With zero or two or more arguments, ops are told the count is wrong and everyone
				// else gets the access message.
				if (player.isOp()) {
					player.sendMessage(ChatColor.RED + "Too few arguments.");
				} else {
					player.sendMessage(ChatColor.RED + "Sorry, but you do not have access to that command.");
				}
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("solitary") && sender instanceof Player) {
			Player player = (Player) sender;
			int length = args.length;
			// The argument count picks the case: one argument is either "undo" for the sender or a
			// target name, two arguments release a target when the second is "undo", and any other
			// count, including none, sends the sender into solitary.
			if (length == 1) {
				if (args[0].equalsIgnoreCase("undo")) {
					if (player.hasPermission(solitaryUndo)) {
						showAllPlayers(player);
						// Stores the solitary state as a boolean owned by this plugin under the
						// key "solitary"; false marks the player as released.
						player.setMetadata("solitary", new FixedMetadataValue(this, false));
						player.sendMessage(ChatColor.AQUA + "You've escaped the world of solitary, "
								+ player.getDisplayName() + ChatColor.AQUA + "!");
					} else {
						player.sendMessage(ChatColor.RED + "You do not have permission!");
					}
				} else {
					if (player.hasPermission(solitaryOthers)) {
						// Bukkit.getPlayer returns null when no online player matches the name,
						// which the else branch reports.
						Player targetPlayer = Bukkit.getPlayer(args[0]);
						if (targetPlayer != null) {
							hideAllPlayers(targetPlayer);
							targetPlayer.setMetadata("solitary", new FixedMetadataValue(this, true));
							player.sendMessage(ChatColor.AQUA + "You've sent " + args[0] + ChatColor.AQUA
									+ " into solitary! Do you feel good about yourself now?!");
						} else {
							player.sendMessage(ChatColor.RED + "Player, " + args[0] + ChatColor.RED
									+ ", doesn't exist, or is not currently online.");
						}
					} else {
						player.sendMessage(ChatColor.RED + "You do not have permission!");
					}
				}
			} else if (length == 2) {
				if (args[1].equalsIgnoreCase("undo")) {
					// The lookup runs before the permission check, but its result is used only
					// when the permission is held.
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (player.hasPermission(solitaryOthersUndo)) {
						if (targetPlayer != null) {
							showAllPlayers(targetPlayer);
							targetPlayer.setMetadata("solitary", new FixedMetadataValue(this, false));
							player.sendMessage(ChatColor.AQUA + "You've released " + args[0] + ChatColor.AQUA
									+ " from solitary! Let's hope they adjust back to civilized life okay...");
						} else {
							player.sendMessage(ChatColor.RED + "Player, " + args[0] + ChatColor.RED
									+ ", doesn't exist, or is not currently online.");
						}
					} else {
						player.sendMessage(ChatColor.RED + "You do not have permission!");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Too many arguments because argument two is not 'undo'.");
				}
			} else {
				// This branch, reached with zero or three or more arguments, checks no permission
				// before hiding every online player from the sender.
				hideAllPlayers(player);
				player.setMetadata("solitary", new FixedMetadataValue(this, true));
				player.sendMessage(ChatColor.AQUA
						+ "You've signed the deal with the devil, and sent yourself into solitary! Must be a lonely life...");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("emote") && sender instanceof Player) {
			Player player = (Player) sender;
			int length = args.length;
			// One argument picks a fixed emote by case-insensitive name, or "list" to show them;
			// "/emote custom" alone also lands here and is answered as an invalid emote, since
			// custom text needs at least one more word.
			if (length == 1) {
				if (player.hasPermission(emote)) {
					if (args[0].equalsIgnoreCase("laugh")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " laughs.");
					} else if (args[0].equalsIgnoreCase("snore")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " snores... ZZZ");
					} else if (args[0].equalsIgnoreCase("word")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " wishes to tell you that the bird is the word!");
					} else if (args[0].equalsIgnoreCase("smoke")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " takes a break to smoke.");
					} else if (args[0].equalsIgnoreCase("slap")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " slaps the air.");
					} else if (args[0].equalsIgnoreCase("smile")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " forms a wide smile upon their face.");
					} else if (args[0].equalsIgnoreCase("spank")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " spanks the air.");
					} else if (args[0].equalsIgnoreCase("drink")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " takes a drink.");
					} else if (args[0].equalsIgnoreCase("eat")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " eats some food.");
					} else if (args[0].equalsIgnoreCase("cry")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " begins to cry.");
					} else if (args[0].equalsIgnoreCase("kiss")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " blows a kiss into the air.");
					} else if (args[0].equalsIgnoreCase("fart")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " lets off a very smelly fart.");
					} else if (args[0].equalsIgnoreCase("dance")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " breaks into a dance.");
					} else if (args[0].equalsIgnoreCase("sing")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " begins to sing a song.");
					} else if (args[0].equalsIgnoreCase("scream")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " screams at the top of their lungs.");
					} else if (args[0].equalsIgnoreCase("sigh")) {
						getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
								+ " lets out a long drawn out sigh.");
					} else if (args[0].equalsIgnoreCase("list")) {
						player.sendMessage(ChatColor.AQUA
								+ "Current list of emotes: laugh, snore, word, smoke, slap, smile, spank, drink, eat, cry, kiss, fart, dance, sing, scream, and sigh.");
					} else {
						player.sendMessage(ChatColor.RED + "Invalid emote! Use " + ChatColor.AQUA + "/emote list "
								+ ChatColor.RED + "for a list of emotes.");
					}
				} else {
					player.sendMessage(ChatColor.RED + "You do not have permission!");
				}
			} else if (length == 0) {
				// No arguments at all; the reply depends only on whether the basic emote
				// permission is held.
				if (player.hasPermission(emote)) {
					player.sendMessage(ChatColor.RED + "Too few arguments. Use " + ChatColor.AQUA + "/emote list "
							+ ChatColor.RED + "for a list of emotes.");
				} else {
					player.sendMessage(ChatColor.RED + "You do not have permission!");
				}
			} else if (args[0].equalsIgnoreCase("custom")) {
				if (player.hasPermission(emoteCustom)) {
					StringBuilder customEmoteText = new StringBuilder();
					// Each word after "custom" is added with a leading space, so "/emote custom
					// waves hello" broadcasts the display name followed by " waves hello".
					for (int i = 1; i < args.length; i++) {
						customEmoteText.append(" ").append(args[i]);
					}
					getServer().broadcastMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.DARK_RED
							+ customEmoteText.toString());
					return true;
				} else {
					player.sendMessage(ChatColor.RED + "You do not have permission!");
				}
			} else {
				// Two or more arguments whose first word is not "custom".
				if (player.hasPermission(emote)) {
					player.sendMessage(ChatColor.RED + "Invalid emote.");
				} else {
					player.sendMessage(ChatColor.RED + "You do not have Permission!");
				}
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("summon") && sender instanceof Player) {
			Player player = (Player) sender;
			int length = args.length;
			// The permission is checked before the argument count, so without it any input gets
			// the permission message.
			if (player.hasPermission(summon)) {
				// Any argument count other than one is refused, and still returns true.
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					Location summonLocation = player.getLocation();
					if (targetPlayer != null) {
						// The target is moved to the sender's location as it was when the command
						// ran.
						targetPlayer.teleport(summonLocation);
						player.sendMessage(ChatColor.AQUA + args[0] + ChatColor.AQUA + " has been summoned.");
						targetPlayer.sendMessage(ChatColor.AQUA + player.getDisplayName() + ChatColor.AQUA
								+ " has summoned you.");
					} else {
						player.sendMessage(ChatColor.RED + args[0] + ChatColor.RED + " not found.");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
				}
			} 
			else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("seeinv") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(invSee)) {
				int length = args.length;
				// Any count other than one, including too many, gets the same too-few reply.
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						player.openInventory(targetPlayer.getInventory());
					} else {
						player.sendMessage(ChatColor.RED + args[0] + ChatColor.RED + " not found!");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Too few arguments!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("freeze") && sender instanceof Player) {
			Player player = (Player) sender;
			int length = args.length;
			if (player.hasPermission(freeze)) {
				// No argument toggles the sender's own freeze flag, one argument toggles a named
				// online player's, and more are refused.
				if (length == 0) {
					// Only a value whose owning plugin is this instance is read and flipped;
					// values other plugins stored under "freeze" are skipped. Example: a stored
					// true becomes false and the player is told they are unfrozen.
					if (player.hasMetadata("freeze")) {
						List<MetadataValue> values = player.getMetadata("freeze");
						for (MetadataValue v : values) {
							if (v.getOwningPlugin() == this) {
								boolean freezeStatus = v.asBoolean();
								if (freezeStatus) {
									// A new FixedMetadataValue from this plugin replaces the
									// earlier one under the same key, so the list holds a single
									// value of ours.
									player.setMetadata("freeze", new FixedMetadataValue(this, false));
									player.sendMessage(ChatColor.DARK_AQUA + "You've unfrozen yourself!");
								} 
								else {
									player.setMetadata("freeze", new FixedMetadataValue(this, true));
									player.sendMessage(ChatColor.DARK_AQUA + "You've frozen yourself!");
								}
							}
						}
						return true;
					} 
					else {
						player.setMetadata("freeze", new FixedMetadataValue(this, true));
						player.sendMessage(ChatColor.DARK_AQUA + "You've frozen yourself!");
					}
				} 
				else if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						if (targetPlayer.hasMetadata("freeze")) {
							List<MetadataValue> values = targetPlayer.getMetadata("freeze");
							for (MetadataValue v : values) {
								if (v.getOwningPlugin() == this) {
									boolean freezeStatus = v.asBoolean();
									if (freezeStatus) {
										targetPlayer.setMetadata("freeze", new FixedMetadataValue(this, false));
										targetPlayer.sendMessage(ChatColor.DARK_AQUA + player.getDisplayName()
												+ ChatColor.DARK_AQUA + " has unfroze you!");
										player.sendMessage(ChatColor.DARK_AQUA + "You have unfrozen "
												+ ChatColor.DARK_AQUA + targetPlayer.getDisplayName()
												+ ChatColor.DARK_AQUA + "!");
									} 
									else {
										targetPlayer.setMetadata("freeze", new FixedMetadataValue(this, true));
										targetPlayer.sendMessage(ChatColor.DARK_AQUA + "You have been frozen by "
												+ ChatColor.DARK_AQUA + player.getDisplayName() + ChatColor.DARK_AQUA
												+ "!");
										player.sendMessage(ChatColor.DARK_AQUA + "You have frozen " + ChatColor.DARK_AQUA
												+ targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + "!");
									}
								}
							}
							// Returning here keeps the toggle from falling through to the freeze
							// below, which would otherwise re-freeze a player who was just
							// unfrozen.
							return true;
						}
						// Reached only when the target has no "freeze" metadata at all, so the
						// first use on a player always freezes.
						targetPlayer.setMetadata("freeze", new FixedMetadataValue(this, true));
						targetPlayer.sendMessage(ChatColor.DARK_AQUA + "You have been frozen by " + ChatColor.DARK_AQUA
								+ player.getDisplayName() + ChatColor.DARK_AQUA + "!");
						player.sendMessage(ChatColor.DARK_AQUA + "You have frozen " + ChatColor.DARK_AQUA
								+ targetPlayer.getDisplayName() + ChatColor.DARK_AQUA + "!");
					} 
					else {
						player.sendMessage(ChatColor.RED + args[0] + ChatColor.RED + " not found!");
					}
				} 
				else {
					player.sendMessage(ChatColor.RED + "Too many arguments!");
				}
			} 
			else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("telestick") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(teleStick)) {
				// Same toggle as /freeze under the "telestick" key: a stored true turns it off,
				// and a stored false or no value turns it on.
				if (player.hasMetadata("telestick")) {
					List<MetadataValue> values = player.getMetadata("telestick");
					for (MetadataValue v : values) {
						if (v.getOwningPlugin() == this) {
							boolean teleStickStatus = v.asBoolean();
							if (teleStickStatus) {
								player.setMetadata("telestick", new FixedMetadataValue(this, false));
								player.sendMessage(ChatColor.AQUA + "Telestick has been deactivated.");
							} 
							else {
								player.setMetadata("telestick", new FixedMetadataValue(this, true));
								player.sendMessage(
										ChatColor.AQUA + "Telestick has been activated. Remember to use a stick!");
								// The stick is offered only when turning on; turning off leaves
								// the inventory alone.
								giveTeleStick(player);
							}
						}
					}
					return true;
				} 
				else {
					player.setMetadata("telestick", new FixedMetadataValue(this, true));
					player.sendMessage(ChatColor.AQUA + "Telestick has been activated. Remember to use a stick!");
					giveTeleStick(player);
				}
			}
			else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("pinfo") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(pinfo)) {
				int length = args.length;
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						// Printed below with InetSocketAddress.toString, which shows the address
						// together with the port.
						InetSocketAddress ip = targetPlayer.getAddress();
						boolean canFly = targetPlayer.getAllowFlight();
						// A player with no bed spawn yields null here, and string concatenation
						// prints it as "null".
						Location bedSpawn = targetPlayer.getBedSpawnLocation();
						String displayName = targetPlayer.getDisplayName();
						String realName = targetPlayer.getName();
						int xp = targetPlayer.getExpToLevel();
						Float flySpeed = targetPlayer.getFlySpeed();
						int foodLevel = targetPlayer.getFoodLevel();
						int level = targetPlayer.getLevel();
						Float walkSpeed = targetPlayer.getWalkSpeed();
						player.sendMessage(ChatColor.AQUA + "Player information for " + ChatColor.AQUA
								+ targetPlayer.getDisplayName() + ChatColor.AQUA + ":");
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
					} else {
						player.sendMessage(ChatColor.RED + args[0] + ChatColor.RED + " not found.");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		
		else if (cmd.getName().equalsIgnoreCase("ccolor") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(cColor)) {
				int length = args.length;
				if (length == 1) {
					// ChatColor.getByChar takes the code from the argument's first character and
					// returns null when no color or format has that code.
					ChatColor color = ChatColor.getByChar(args[0]);
					if (color != null) {
						// Keyed by account name rather than display name, and a later pick
						// replaces the earlier one.
						colorMap.put(player.getName(), color);
						player.sendMessage(ChatColor.AQUA + "Chat now changed to " + color + args[0] + ChatColor.AQUA
								+ ".");
					} else {
						player.sendMessage(ChatColor.RED + "Chat color " + ChatColor.RED + args[0] + ChatColor.RED
								+ " not found.");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong amount of arguments!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("fop") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(fop)) {
				int length = args.length;
				// With one argument naming an online player, the imitation line is broadcast to
				// everyone; with any other argument count it goes only to the sender and names the
				// sender.
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						player.sendMessage(ChatColor.AQUA + "Fake OP module initialized...");
						player.sendMessage(ChatColor.AQUA + "Target: " + ChatColor.AQUA + args[0] + ChatColor.AQUA
								+ " acquired...");
						// Gray italic is reapplied before each part so the line keeps that styling
						// even if the display name carries its own color codes.
						getServer().broadcastMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC.toString()
								+ "[Server: Opped " + ChatColor.GRAY.toString() + ChatColor.ITALIC.toString()
								+ targetPlayer.getDisplayName() + ChatColor.GRAY.toString() + ChatColor.ITALIC.toString()
								+ "]");
						player.sendMessage(ChatColor.AQUA + "Troll successful!");
					} else {
						player.sendMessage(ChatColor.RED + "Player " + ChatColor.RED + args[0] + ChatColor.RED
								+ " not found.");
					}
				} else {
					player.sendMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC.toString() + "[Server: Opped "
							+ ChatColor.GRAY.toString() + ChatColor.ITALIC.toString() + player.getDisplayName()
							+ ChatColor.GRAY.toString() + ChatColor.ITALIC.toString() + "]");
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("seeend") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(seeend)) {
				int length = args.length;
				if (length == 1) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					// Opens the target's ender chest inventory for the sender to view.
					if (targetPlayer != null)
						player.openInventory(targetPlayer.getEnderChest());
					else {
						player.sendMessage(ChatColor.RED + "Player " + ChatColor.RED + args[0] + ChatColor.RED
								+ " not found.");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Wrong number of arguments!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("fjoin") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(fjoin)) {
				// Only a yellow line shaped like a join notice is broadcast; nothing about the
				// player's connection changes.
				getServer().broadcastMessage(
						ChatColor.YELLOW + player.getDisplayName() + ChatColor.YELLOW + " joined the game");
			} 
			else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		} 
		else if (cmd.getName().equalsIgnoreCase("fleave") && sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(fleave)) {
				// Same as /fjoin but shaped like a leave notice; the player stays online.
				getServer().broadcastMessage(ChatColor.YELLOW + player.getDisplayName() + ChatColor.YELLOW + " left the game.");
			} 
			else {
				player.sendMessage(ChatColor.RED + "You do not have permission!");
			}
			return true;
		}
		// Returned when no branch matched, either an unhandled command name or a sender that is
		// not a Player; Bukkit then shows the command's usage text.
		return false;
	}

	// Helper method to hide all players for the player inputted in the
	// parameter.
	public void hideAllPlayers(Player player) {
		// Hides only players online at this moment; anyone who joins later is not covered by this
		// call.
		for (Player p : Bukkit.getOnlinePlayers()) {
			player.hidePlayer(p);
		}
	}

	// Helper method to show all players for the player inputted in the
	// parameter.
	public void showAllPlayers(Player player) {
		// Reverses hideAllPlayers for everyone currently online, whether or not they were hidden
		// before.
		for (Player p : Bukkit.getOnlinePlayers()) {
			player.showPlayer(p);
		}
	}

	// Give the player a stick if they don't already have one in order
	// to use Telestick.
	public void giveTeleStick(Player player) {
		// contains looks for any stack of that material anywhere in the inventory, so a player who
		// already carries one gets nothing more.
		if (!player.getInventory().contains(Material.STICK)) {
			ItemStack stick = new ItemStack(280);
			// The new stack goes into the first free slot, so whatever is held stays.
			player.getInventory().addItem(stick);
		}
	}
}
