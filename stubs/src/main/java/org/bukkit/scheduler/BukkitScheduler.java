// Stand-in for the Bukkit API: runs tasks some ticks later, on the server thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private record Task(long due, Runnable task) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(currentTick + delay, task));
	}

	/** Host: the ticks since the server started. */
	public long getCurrentTick() {
		return currentTick;
	}

	/** Host: one server tick, which runs the tasks that are due. */
	public void tick() {
		currentTick++;
		List<Task> due = new ArrayList<>();
		tasks.removeIf(task -> task.due <= currentTick && due.add(task));
		for (Task task : due) {
			try {
				task.task.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().error("A task failed", e);
			}
		}
	}
}
