// Stand-in for the Bukkit API: slots of item stacks, named for printing.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

public class Inventory {

	final ItemStack[] items;
	private final String name;

	public Inventory(String name, int size) {
		this.name = name;
		this.items = new ItemStack[size];
	}

	@Override
	public String toString() {
		return name + " " + Arrays.stream(items).filter(Objects::nonNull).map(ItemStack::getType).toList();
	}
}
