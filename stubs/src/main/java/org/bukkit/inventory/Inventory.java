// Stand-in for the Bukkit API: slots of item stacks, named for printing.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Bukkit;

public class Inventory {

	final ItemStack[] items;
	private final String name;

	public Inventory(String name, int size) {
		this.name = name;
		this.items = new ItemStack[size];
	}

	// Each stack goes into the first free slot; those that find none are returned, by their index.
	public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < added.length; i++) {
			int free = Arrays.asList(items).indexOf(null);
			if (free < 0) {
				left.put(i, added[i]);
			} else {
				items[free] = added[i];
				Bukkit.getServer().print(name + " gets " + added[i].getType());
			}
		}
		return left;
	}

	@Override
	public String toString() {
		return name + " " + Arrays.stream(items).filter(Objects::nonNull).map(ItemStack::getType).toList();
	}
}
