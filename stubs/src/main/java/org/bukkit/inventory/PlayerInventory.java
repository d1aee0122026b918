// Stand-in for the Bukkit API: a player's inventory; slot 0 is the hand.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

	public PlayerInventory(String name) {
		super(name, 36);
	}

	public boolean contains(Material material) {
		return Arrays.stream(items).anyMatch(item -> item != null && item.getType() == material);
	}

	/** Host: the stack in hand, or null. */
	public ItemStack getItemInHand() {
		return items[0];
	}
}
