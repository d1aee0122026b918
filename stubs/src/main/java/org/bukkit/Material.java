// Stand-in for the Bukkit API: the item types the plug-in names, with their item ids.
package org.bukkit;

public enum Material {
	AIR(0), STICK(280);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** Host: the type with this item id. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		throw new IllegalArgumentException("No item with id " + id);
	}
}
