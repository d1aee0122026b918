/*
 * Bukkit plugin main class: on enable it registers nine permission nodes and builds a
 * PlayerListener, then one onCommand method answers hello, status, surpriseme, play, dop,
 * solitary, emote, summon, seeinv and freeze by comparing the command name, case-insensitively,
 * along an else-if chain. Every branch handles only senders that are players; a console sender
 * falls through to the final return false. The dopPlayers set is shared by the /dop delayed task
 * and onDisable, so Op taken away by a task that never ran is restored at shutdown. The /solitary
 * and /freeze branches store boolean metadata on players under the keys "solitary" and "freeze",
 * owned by this plugin; /freeze reads its own value back to toggle it.
 */
package me.ixmevel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class VeilbreakersPluginSuite extends JavaPlugin {
	/**
	 * Permission nodes checked by the command branches below; they become known to the server only
	 * once onEnable hands them to the PluginManager.
	 */
	public Permission solitaryUndo = new Permission(
			"veilbreakerspluginsuite.solitary.undo");
	public Permission solitaryOthers = new Permission(
			"veilbreakerspluginsuite.solitary.others");
	public Permission solitaryOthersUndo = new Permission(
			"veilbreakerspluginsuite.solitary.others.undo");
	public Permission emoteCustom = new Permission(
			"veilbreakerspluginsuite.emote.custom");
	public Permission emote = new Permission("veilbreakerspluginsuite.emote");
	public Permission summon = new Permission("veilbreakerspluginsuite.summon");
	public Permission invSee = new Permission("veilbreakerspluginsuite.seeinv");
	public Permission chatColor = new Permission(
			"veilbreakerspluginsuite.chatcolor");
	public Permission freeze = new Permission("veilbreakerspluginsuite.freeze");
	/**
	 * Class-level maps from a String key to a color or a piece of text; being static, they can be
	 * reached without a reference to the plugin instance.
	 */
	static HashMap<String,ChatColor> colorMap = new HashMap<String,ChatColor>();
	static HashMap<String,String> prefixMap = new HashMap<String,String>();
	static HashMap<String,String> suffixMap = new HashMap<String,String>();
	static HashMap<String,ChatColor> prefixColorMap = new HashMap<String,ChatColor>();
	static HashMap<String,ChatColor> suffixColorMap = new HashMap<String,ChatColor>();
	// Players whose Op a /dop task has yet to give back. The task is cancelled with
	// the plugin, so onDisable gives it back.
	HashSet<Player> dopPlayers = new HashSet<Player>();

	/**
	 * Bukkit calls this once at startup, before any command reaches onCommand.
	 */
	@Override
	public void onEnable() {

		// The listener is built with this plugin and is not kept in a field.
		new PlayerListener(this);

		PluginManager pm = this.getServer().getPluginManager();

		// PluginManager.addPermission throws IllegalArgumentException when a permission with the
		// same name is already registered, so a second onEnable in the same server session without
		// a matching removal would fail here.
		pm.addPermission(solitaryUndo);
		pm.addPermission(solitaryOthers);
		pm.addPermission(solitaryOthersUndo);
		pm.addPermission(emoteCustom);
		pm.addPermission(emote);
		pm.addPermission(summon);
		pm.addPermission(invSee);
		pm.addPermission(chatColor);
		pm.addPermission(freeze);

		// Register permissions and send info to log

		getLogger().info(
				ChatColor.AQUA + "Ixmevel's Plugin Suite 7.0 has been " + "enabled!");
	}

	/**
	 * Runs when the plugin is disabled; pending scheduler tasks owned by the plugin stop with it.
	 */
	@Override
	public void onDisable() {
		// Each entry is a player whose /dop task has not run yet, so Op is granted back here
		// instead.
		for (Player player : dopPlayers) {
			player.setOp(true);
		}
		getLogger().info(
				ChatColor.AQUA + "Ixmevel's Plugin Suite 7.0 has been " + "disabled!");
	}

	/**
	 * Returns true once a player sender is handled, even when it only got an error message;
	 * returning false makes Bukkit show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Greets the sender by display name, so nicknames and color codes show in the reply.
		if (cmd.getName().equalsIgnoreCase("hello")) {
			if (sender instanceof Player) {

				Player player = (Player) sender;

				player.sendMessage("Why hello, " + player.getDisplayName()
						+ "."); // Informal hello

				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("status")) {
			if (sender instanceof Player) {

				Player player = (Player) sender;

				// Reads the sender's current speeds, age and game mode and prints each on its own
				// line, followed by OP or Player.
				float flyspeed = player.getFlySpeed();
				float walkspeed = player.getWalkSpeed();
				// getTicksLived returns an int, so storing it as a float prints a trailing .0,
				// e.g. 1200 shows as 1200.0.
				float tickslived = player.getTicksLived();
				GameMode gamemode = player.getGameMode();

				player.sendMessage(ChatColor.AQUA + "Here is your status "
						+ "in-game:");
				player.sendMessage(ChatColor.AQUA + "Fly Speed: " + flyspeed);
				player.sendMessage(ChatColor.AQUA + "Walk Speed: " + walkspeed);
				player.sendMessage(ChatColor.AQUA + "Ticks Lived: "
						+ tickslived);
				player.sendMessage(ChatColor.AQUA + "Gamemode: " + gamemode);
				if (player.isOp()) {
					player.sendMessage(ChatColor.AQUA + "Status: OP");
				} else {
					player.sendMessage(ChatColor.AQUA + "Status: Player");
				}

				// Retrieve useful player info and display in chat
				return true;
			}

		} else if (cmd.getName().equalsIgnoreCase("surpriseme")) {
			// Teleports the sender to a random point in their current world and reports how far
			// they moved.
			if (sender instanceof Player) {
				Player player = (Player) sender;

				Location originalLocation = player.getLocation();

				Random random = new Random();

				// Random coordinates
				int x = random.nextInt(1000) + 1;
				// x and z each fall in 1 to 1000 because nextInt(1000) yields 0 to 999 before the
				// +1; y is always 150.
				int y = 150;
				int z = random.nextInt(1000) + 1;

				// Teleport to random coordinates
				Location teleportLocation = new Location(player.getWorld(), x,
						y, z);
				// Both locations are in the same world, so distance() can be taken; from (500,
				// 150, 500) to (500, 150, 800) it gives 300, and the cast to int drops any
				// fraction.
				player.teleport(teleportLocation);

				// Notify and provide distance teleported
				player.sendMessage(ChatColor.GREEN
						+ "You've been teleported "
						+ (int) teleportLocation.distance(originalLocation)
						+ " blocks away!");

				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("play")) {
			// Plays a sound named by the single argument, with volume 10 and pitch 1, at the
			// sender's own location and only to the sender.
			if (sender instanceof Player) {
				Player player = (Player) sender;

				Location playerloc = player.getLocation();
				int length = args.length;
				if (length == 1) { // Plays sound in location of player
					// The sound name is passed through as given, so an unknown name still leads to
					// the success path and the help text is only shown when the argument count is
					// not exactly one.
					player.playSound(playerloc, args[0], 10F, 1F);

				} else {
					player.sendMessage("Too few arguments, or invalid sound name.");
					player.sendMessage(ChatColor.RED
							+ "http://www.sounds.example/playsound-sound-list");
					player.sendMessage("Above is a link to a list of many sounds. Command "
							+ "ex. /play <soundname>");
				}

				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("dop")) {
			// Takes Op from the sender for the given number of ticks and gives it back from a
			// scheduled task.
			if (sender instanceof Player) {
				Player player = (Player) sender;

				int length = args.length;
				if (length == 1) {
					// A player already waiting on a /dop task is not Op, so a second /dop is
					// refused; at most one task per player can be pending.
					if (player.isOp()) {

						BukkitScheduler scheduler = Bukkit.getServer()
								.getScheduler();

						// Parse the delay before removing Op so bad input keeps Op
						long delay;
						try {
							delay = Long.parseLong(args[0]);
						} catch (NumberFormatException e) {
							player.sendMessage(ChatColor.RED
									+ "Invalid number of ticks.");
							return true;
						}

						// Remove Op for the specified time
						player.setOp(false);
						// Added before scheduling so that, if the plugin is disabled first,
						// onDisable still restores Op.
						dopPlayers.add(player);
						player.sendMessage(ChatColor.AQUA
								+ "Op status removed for " + args[0] + " ticks.");

						// The delay is in server ticks; at the normal 20 ticks per second, /dop
						// 200 gives Op back after about 10 seconds.
						scheduler.runTaskLater(this, new Runnable() {
							@Override
							public void run() {

								// 1200 ticks is 60 seconds
								dopPlayers.remove(player);
								// Removing the player from the set first means onDisable will not
								// grant Op a second time for a task that has already run.
								player.setOp(true);
								player.sendMessage(ChatColor.AQUA
										+ "Op status regained.");
							}
						}, delay);
					} else if (!player.isOp()) { // If player is not an OP,
													// display this error
						player.sendMessage(ChatColor.RED
								+ "Sorry, but you do not have access " + "to that command.");
					}
				} else if (player.isOp()) {
					player.sendMessage(ChatColor.RED + "Too few arguments.");
				} else if (!player.isOp()) {
					player.sendMessage(ChatColor.RED
							+ "Sorry, but you do not have access " + "to that command.");
				}

				// Reached for every player sender of /dop, including after the error messages.
				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("solitary") && sender instanceof Player) {

			// The sender check is part of this branch's condition, so a console /solitary falls
			// through the remaining else-ifs and ends at return false.
			Player player = (Player) sender;
			
			int length = args.length;
			if (length == 1) {

				// A single argument equal to undo, in any letter case, is always read as
				// self-release and never as a player name.
				if (args[0].equalsIgnoreCase("undo")) { // If single argument is
						// undo run this block
					if (player.hasPermission(solitaryUndo)) {
						showAllPlayers(player);
						// setMetadata replaces this plugin's earlier value under the same key, so
						// each player holds one solitary flag from this plugin.
						player.setMetadata("solitary", new FixedMetadataValue(
								this, false));
						player.sendMessage(ChatColor.AQUA
								+ "You've escaped the world of " + "solitary, "
								+ player.getDisplayName() + ChatColor.AQUA
								+ "!");
					} else {
						player.sendMessage(ChatColor.RED
								+ "You do not have permission!");
					}
				} else { // If not, send target (argument one) into solitary
					if (player.hasPermission(solitaryOthers)) {
						// Bukkit.getPlayer matches an online player by name, also by a leading
						// part of it, so the messages echo the typed text rather than the resolved
						// name.
						Player targetPlayer = Bukkit.getPlayer(args[0]);
						if (targetPlayer != null) {
							// Hides every other online player from the target's view; the sender's
							// own view is unchanged.
							hideAllPlayers(targetPlayer);

							targetPlayer.setMetadata("solitary",
									new FixedMetadataValue(this, true));
							player.sendMessage(ChatColor.AQUA + "You've sent "
									+ args[0] + ChatColor.AQUA + " into "
									+ "solitary! Do you feel good about yourself "
									+ "now?!");
						} else {
							player.sendMessage(ChatColor.RED + "Player, "
									+ args[0] + ChatColor.RED
									+ ", doesn't exist, or " + "is not currently online.");
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "You do not have permission!");
					}
				}

			} else if (length == 2) {

				// Two arguments only mean something as "<player> undo"; the target lookup runs
				// before the permission check but is only used after it passes.
				if (args[1].equalsIgnoreCase("undo")) {
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (player.hasPermission(solitaryOthersUndo)) {
						if (targetPlayer != null) {
							showAllPlayers(targetPlayer);
							targetPlayer.setMetadata("solitary",
									new FixedMetadataValue(this, false));
							player.sendMessage(ChatColor.AQUA
									+ "You've released " + args[0]
									+ ChatColor.AQUA + " from solitary! Let's hope "
									+ "they adjust back to civilized life okay...");
						} else {
							player.sendMessage(ChatColor.RED + "Player, "
									+ args[0] + ChatColor.RED
									+ ", doesn't exist, or " + "is not currently online.");
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "You do not have permission!");
					}
				} else {
					player.sendMessage(ChatColor.RED
							+ "Too many arguments " + "because argument two is not 'undo'.");
				}

			} else {
				// Covers no arguments and three or more: the sender hides everyone from themself,
				// with no permission check.
				hideAllPlayers(player);

				player.setMetadata("solitary",
						new FixedMetadataValue(this, true));
				player.sendMessage(ChatColor.AQUA
						+ "You've "
						+ "signed the deal with the devil, and sent yourself " + "into solitary! Must be a lonely life...");

			}

			return true;
		} else if (cmd.getName().equalsIgnoreCase("emote")) {
			// Broadcasts a canned or free-text action line to the whole server under the sender's
			// display name.
			if (sender instanceof Player) {
				Player player = (Player) sender;
				int length = args.length;

				// With one argument the emote permission is required and the word picks a fixed
				// message; any other word gets the invalid-emote hint.
				if (length == 1) {
					// Message output on emotes
					if (player.hasPermission(emote)) {
						if (args[0].equalsIgnoreCase("laugh")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " laughs.");
						} else if (args[0].equalsIgnoreCase("snore")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " snores... ZZZ");
						} else if (args[0].equalsIgnoreCase("word")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " wishes to tell you that the bird is the word!");
						} else if (args[0].equalsIgnoreCase("smoke")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " takes a break to smoke.");
						} else if (args[0].equalsIgnoreCase("slap")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " slaps the air.");
						} else if (args[0].equalsIgnoreCase("smile")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " forms a wide smile upon their face.");
						} else if (args[0].equalsIgnoreCase("spank")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " spanks the air.");
						} else if (args[0].equalsIgnoreCase("drink")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " takes a drink.");
						} else if (args[0].equalsIgnoreCase("eat")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " eats some food.");
						} else if (args[0].equalsIgnoreCase("cry")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " begins to cry.");
						} else if (args[0].equalsIgnoreCase("kiss")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " blows a kiss into the air.");
						} else if (args[0].equalsIgnoreCase("fart")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " lets off a very smelly fart.");
						} else if (args[0].equalsIgnoreCase("dance")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " breaks into a dance.");
						} else if (args[0].equalsIgnoreCase("sing")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " begins to sing a song.");
						} else if (args[0].equalsIgnoreCase("scream")) {
							getServer()
									.broadcastMessage(
											ChatColor.DARK_RED
													+ player.getDisplayName()
													+ ChatColor.DARK_RED
													+ " screams at the top of their lungs.");
						} else if (args[0].equalsIgnoreCase("list")) {
							// list is answered only to the sender and is not broadcast.
							player.sendMessage(ChatColor.AQUA
									+ "Current list of emotes: laugh, snore, word, smoke, slap, smile, spank, drink, eat, cry, kiss, fart, dance, sing, and scream.");
						} else {// Invalid emote error
							player.sendMessage(ChatColor.RED
									+ "Invalid emote! Use " + ChatColor.AQUA
									+ "/emote list " + ChatColor.RED
									+ "for a list of emotes.");
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "You do not have permission!");
					}

				} else if (length == 0) {
					// No arguments only yields a usage hint, still gated by the emote permission.
					if (player.hasPermission(emote)) {
						player.sendMessage(ChatColor.RED
								+ "Too few arguments. Use " + ChatColor.AQUA
								+ "/emote list " + ChatColor.RED
								+ "for a list of emotes.");
					} else {
						player.sendMessage(ChatColor.RED
								+ "You do not have permission!");
					}
				} else if (args[0].equalsIgnoreCase("custom")) {
					// Reached only with two or more arguments, so a bare /emote custom is handled
					// by the one-argument branch above and reported as an invalid emote.
					if (player.hasPermission(emoteCustom)) {
						StringBuilder customEmoteText = new StringBuilder();
						// Each word after custom gets one leading space, e.g. /emote custom waves
						// hello broadcasts the display name followed by " waves hello".
						for (int i = 1; i < args.length; i++) {
							customEmoteText.append(" ").append(args[i]);
						}
						getServer().broadcastMessage(
								ChatColor.DARK_RED + player.getDisplayName()
										+ ChatColor.DARK_RED
										+ customEmoteText.toString());
						return true;
					} else {
						player.sendMessage(ChatColor.RED
								+ "You do not have permission!");
					}
				} else if (player.hasPermission(emote)) {
					// Two or more arguments whose first is not custom are refused.
					player.sendMessage(ChatColor.RED + "Invalid emote.");
				} else {
					player.sendMessage(ChatColor.RED
							+ "You do not have Permission!");
				}

				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("summon")) {
			// Teleports a named online player to where the sender stands, with the summon
			// permission required first.
			if (sender instanceof Player) {
				Player player = (Player) sender;
				int length = args.length;

				if (player.hasPermission(summon)) { // Summon permission
					// Any argument count other than one is refused, and still returns true.
					if (length == 1) { // Summon target to command sender
						Player targetPlayer = Bukkit.getPlayer(args[0]);
						// The destination is captured before the target lookup; naming oneself
						// teleports the sender to their own spot.
						Location summonLocation = player.getLocation();
						if (targetPlayer != null) {
							targetPlayer.teleport(summonLocation);
							player.sendMessage(ChatColor.AQUA + args[0]
									+ ChatColor.AQUA + " has been summoned.");
							targetPlayer.sendMessage(ChatColor.AQUA
									+ player.getDisplayName() + ChatColor.AQUA
									+ " has summoned you.");
						} else {
							player.sendMessage(ChatColor.RED + args[0]
									+ ChatColor.RED + " not found.");
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "Wrong amount of arguments!");
					}
				} else {
					player.sendMessage(ChatColor.RED
							+ "You do not have permission!");
				}

				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("seeinv")) {
			// Opens the named player's inventory for the sender to view.
			if (sender instanceof Player) {
				Player player = (Player) sender;

				if (player.hasPermission(invSee)) { // See Inventory Permission
					int length = args.length;
					if (length == 1) {
						Player targetPlayer = Bukkit.getPlayer(args[0]);
						if (targetPlayer != null) {
							// openInventory is given the target's own PlayerInventory object, so
							// items moved in that view change the target's real inventory.
							player.openInventory(targetPlayer.getInventory());
						} else {
							player.sendMessage(ChatColor.RED + args[0]
									+ ChatColor.RED + " not found!");
						}
					} else {
						player.sendMessage(ChatColor.RED + "Too few arguments!");
					}
				} else {
					player.sendMessage(ChatColor.RED
							+ "You do not have permission!");
				}
				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("freeze") && sender instanceof Player) {
			// As with solitary, the sender test is in the branch condition, so console use ends at
			// return false.
			Player player = (Player) sender;
			int length = args.length;
			if (player.hasPermission(freeze)) {
				if (length == 0) {
					// No arguments toggles the sender's own flag; a player with no freeze metadata
					// yet is frozen on first use.
					if (player.hasMetadata("freeze")) {
						List<MetadataValue> values = player
								.getMetadata("freeze");
						for (MetadataValue v : values) {
							// Only the value stored by this plugin is toggled, so values other
							// plugins keep under the same key are left alone.
							if (v.getOwningPlugin() == this) {
								// boolean value v
								boolean freezeStatus = v.asBoolean();
								if (freezeStatus) {
									player.setMetadata("freeze",
											new FixedMetadataValue(this, false));
									player.sendMessage(ChatColor.DARK_AQUA
											+ "You've unfrozen" + " yourself!");
								} else {
									player.setMetadata("freeze",
											new FixedMetadataValue(this, true));
									player.sendMessage(ChatColor.DARK_AQUA
											+ "You've frozen" + " yourself!");
								}
							}
						}
						return true;
					} else {
						// First use for this player: the flag starts as true.
						player.setMetadata("freeze", new FixedMetadataValue(
								this, true));
						player.sendMessage(ChatColor.DARK_AQUA
								+ "You've frozen yourself!");
					}
				} else if (length == 1) {
					// One argument toggles the named player's flag the same way and messages both
					// the target and the sender.
					Player targetPlayer = Bukkit.getPlayer(args[0]);
					if (targetPlayer != null) {
						if (targetPlayer.hasMetadata("freeze")) {
							List<MetadataValue> values = targetPlayer
									.getMetadata("freeze");
							for (MetadataValue v : values) {
								if (v.getOwningPlugin() == this) {
									// boolean value v
									boolean freezeStatus = v.asBoolean();
									if (freezeStatus) {
										targetPlayer.setMetadata("freeze",
												new FixedMetadataValue(this,
														false));
										targetPlayer.sendMessage(
												ChatColor.DARK_AQUA
														+ player.getDisplayName()
														+ ChatColor.DARK_AQUA
														+ " has unfroze you!");
										player.sendMessage(ChatColor.DARK_AQUA
												+ "You have unfrozen "
												+ ChatColor.DARK_AQUA
												+ targetPlayer
														.getDisplayName()
												+ ChatColor.DARK_AQUA + "!");
									} else {
										targetPlayer.setMetadata("freeze",
												new FixedMetadataValue(this,
														true));
										targetPlayer.sendMessage(
												ChatColor.DARK_AQUA
														+ "You have been frozen"
														+ " by "
														+ ChatColor.DARK_AQUA
														+ player.getDisplayName()
														+ ChatColor.DARK_AQUA
														+ "!");
										player.sendMessage(ChatColor.DARK_AQUA
												+ "You have frozen "
												+ ChatColor.DARK_AQUA
												+ targetPlayer
														.getDisplayName()
												+ ChatColor.DARK_AQUA + "!");
									}
								}
							}
							return true;
						} else {
							targetPlayer.setMetadata("freeze",
									new FixedMetadataValue(this, true));
							targetPlayer.sendMessage(ChatColor.DARK_AQUA
									+ "You have been frozen by "
									+ ChatColor.DARK_AQUA
									+ player.getDisplayName() + ChatColor.DARK_AQUA
									+ "!");
							player.sendMessage(ChatColor.DARK_AQUA
									+ "You have frozen " + ChatColor.DARK_AQUA
									+ targetPlayer.getDisplayName()
									+ ChatColor.DARK_AQUA + "!");
						}

					} else {
						player.sendMessage(ChatColor.RED + args[0]
								+ ChatColor.RED + " not found!");
					}

				} else {
					// Two or more arguments change nothing.
					player.sendMessage(ChatColor.RED + "Too many arguments!");
				}
			} else {
				player.sendMessage(ChatColor.RED
						+ "You do not have permission!");
			}
			return true;
		}
		// Reached for command names not in the chain and for console senders of the player-only
		// branches.
		return false;

	}

	/**
	 * Loops over the players online at call time, so anyone joining later is not covered by this
	 * loop.
	 */
	public void hideAllPlayers(Player player) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			player.hidePlayer(p);
		}
	}

	/**
	 * Reverses hideAllPlayers for every currently online player, which also reveals players hidden
	 * from this viewer by any other means.
	 */
	public void showAllPlayers(Player player) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			player.showPlayer(p);
		}
	}

}
