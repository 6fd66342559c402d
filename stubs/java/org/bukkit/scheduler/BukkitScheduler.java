// Stand-in for Bukkit's scheduler: async repeating tasks on a timer thread of their own, a tick being 50 ms.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Timer timer = new Timer(true);
	private int tasks;

	/** An exception is printed and the task repeats. */
	public int scheduleAsyncRepeatingTask(Plugin plugin, final Runnable task, long delay, long period) {
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}, delay * 50, period * 50);
		return ++tasks;
	}

	public void cancelAllTasks() {
		// Later scheduling then throws here; Bukkit's scheduler stays usable.
		timer.cancel();
	}

}
