// Stand-in for the Bukkit API: a value a plug-in attached to a player under a key.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

	boolean asBoolean();

	Plugin getOwningPlugin();
}
