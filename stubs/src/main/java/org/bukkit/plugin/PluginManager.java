// Stand-in for the Bukkit API: holds the permission nodes added and the listeners' event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.permissions.Permission;

public class PluginManager {

	private record Handler(Listener listener, Method method) {
	}

	private final Set<String> permissions = new HashSet<>();
	private final List<Handler> handlers = new ArrayList<>();

	// Each call adds the listener's handlers again.
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	public void addPermission(Permission permission) {
		if (!permissions.add(permission.getName())) {
			throw new IllegalArgumentException("Permission " + permission.getName() + " was added already");
		}
	}

	/** Host: hands the event to each handler that takes its type. */
	public void callEvent(PlayerEvent event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (IllegalAccessException | InvocationTargetException e) {
					Bukkit.getServer().error("Could not pass " + event.getClass().getSimpleName() + " on", e);
				}
			}
		}
	}
}
