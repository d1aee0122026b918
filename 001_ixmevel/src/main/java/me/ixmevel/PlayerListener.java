/*
 * Reacts to player events using boolean metadata flags on each player and name-keyed maps held
 * statically on VeilbreakersPluginSuite. The constructor registers the listener itself, so
 * creating an instance is enough to activate it. A "solitary" flag hides or shows online players
 * at join, "freeze" holds a moving player in place, and "telestick" lets a right-click with a
 * stick teleport the holder to the block in sight. Chat rebuilds the display name from prefix and
 * suffix maps and may tint the message, and leaving a bed resets the world clock.
 */
package me.ixmevel;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.metadata.MetadataValue;

public class PlayerListener implements Listener {
	
	public PlayerListener(VeilbreakersPluginSuite plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		
		// Each metadata value is applied in turn, so when several plugins have set a value, the
		// last one in the list decides visibility.
		if (player.hasMetadata("solitary")) {
			List<MetadataValue> values = player.getMetadata("solitary");
			for (MetadataValue v : values) {
				boolean solitaryStatus = v.asBoolean();
				if (solitaryStatus) {
					// Only players online at this moment are hidden, so anyone joining afterwards
					// stays visible to this player.
					hideAllPlayers(player);
				} else {
					showAllPlayers(player);
				}
			}
		}
	} // end void onPlayerJoin
	
	@EventHandler
	public void onPlayerSleep(PlayerBedLeaveEvent e) {
		Player player = e.getPlayer();
		// Time 0 is the start of the day, so leaving a bed sets the world's clock to morning,
		// whether or not the night was slept through.
		player.getWorld().setTime(0);
	} // end void onPlayerSleep
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		
		if (player.hasMetadata("freeze")) {
			List<MetadataValue> values = player.getMetadata("freeze");
			for (MetadataValue v : values) {
				boolean freezeStatus = v.asBoolean();
				if (freezeStatus) {
					// Teleporting to the player's own location sends them back to where they stood
					// before this move, which undoes each step while the flag is true.
					player.teleport(player);
				}
			}
		}
	} // end void onPlayerMove
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		
		// Both click kinds run the same stick check, so the teleport works whether or not a block
		// is under the cursor, and left clicks do nothing.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getItem() != null && e.getItem().getType() == Material.STICK) {
				if (player.hasMetadata("telestick")) {
					List<MetadataValue> values = player.getMetadata("telestick");
					for (MetadataValue v : values) {
						boolean teleStickStatus = v.asBoolean();
						if (teleStickStatus) {
							// A null set makes only air see-through, so this lands on top of the first
							// solid block within 9999 blocks along the line of sight.
							player.teleport(player.getTargetBlock((Set<Material>) null, 9999).getLocation().add(0, 1, 0));	
						}
					}
				}
			} else if (e.getItem() != null && e.getItem().getType() == Material.AIR) {
			}
		} else if (e.getAction() == Action.RIGHT_CLICK_AIR) {
			if (e.getItem() != null && e.getItem().getType() == Material.STICK) {
				if (player.hasMetadata("telestick")) {
					List<MetadataValue> values = player.getMetadata("telestick");
					for (MetadataValue v : values) {
						boolean teleStickStatus = v.asBoolean();
						if (teleStickStatus) {
							player.teleport(player.getTargetBlock((Set<Material>) null, 9999).getLocation().add(0, 1, 0));	
						}
					}
				}
			} else if (e.getItem() != null && e.getItem().getType() == Material.AIR) {
			}
		}
	} // end void onPlayerInteract
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		// Built from the player's own name each time, so the prefix and suffix show once.
		player.setDisplayName(player.getName());
		
		// Example: prefix "Sir" with GOLD and name "Alex" gives GOLD + "Sir" + RESET + " Alex",
		// while without a color no space is added, giving "SirAlex".
		if (VeilbreakersPluginSuite.prefixMap.containsKey(player.getName())) {
			String playerPrefix = VeilbreakersPluginSuite.prefixMap.get(player.getName());
			String playerName = player.getDisplayName();
			
			if (VeilbreakersPluginSuite.prefixColorMap.containsKey(player.getName())) {
				 ChatColor color = VeilbreakersPluginSuite.prefixColorMap.get(player.getName());
				 player.setDisplayName(color + playerPrefix + ChatColor.RESET + " " + playerName);
			} else {
				player.setDisplayName(playerPrefix + playerName);
			}
		} 
		// Runs after the prefix step and reads the display name back, so the suffix follows any
		// prefix, as in "Sir Alex, Brave".
		if (VeilbreakersPluginSuite.suffixMap.containsKey(player.getName())) {
			String playerSuffix = VeilbreakersPluginSuite.suffixMap.get(player.getName());
			String playerName = player.getDisplayName();
			
			if (VeilbreakersPluginSuite.suffixColorMap.containsKey(player.getName())) {
				 ChatColor color = VeilbreakersPluginSuite.suffixColorMap.get(player.getName());
				 player.setDisplayName(playerName + color + ", " + color + playerSuffix + ChatColor.RESET);
			} else {
				player.setDisplayName(playerName + ", " + playerSuffix);
			}
		}
		
		// Only the message text is tinted, because the color code is placed in front of it while
		// the display name keeps its own colors.
		if (VeilbreakersPluginSuite.colorMap.containsKey(player.getName())) {
			ChatColor color = VeilbreakersPluginSuite.colorMap.get(player.getName());
			e.setMessage(color + e.getMessage());
		}
	} // end void onPlayerChat
	
	/**
	 * Hides every online player from the given player's view, including that player itself, and
	 * showAllPlayers below reverses it.
	 */
	public void hideAllPlayers(Player player) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			player.hidePlayer(p);
		}
	}
	
	public void showAllPlayers(Player player) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			player.showPlayer(p);
		}
	}

}
