// Stand-in for the Bukkit API: a stack of one item type.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;

	public ItemStack(int id) {
		this.type = Material.getMaterial(id);
	}

	public Material getType() {
		return type;
	}
}
