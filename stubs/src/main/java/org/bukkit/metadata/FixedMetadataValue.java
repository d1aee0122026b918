// Stand-in for the Bukkit API: a metadata value that stays as it was set.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	@Override
	public boolean asBoolean() {
		return Boolean.TRUE.equals(value);
	}

	@Override
	public Plugin getOwningPlugin() {
		return owningPlugin;
	}
}
