// Stand-in for Bukkit's scheduler: async repeating tasks, each on a timer thread of its own, a tick being 50 ms.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<Timer> timers = new ArrayList<>();

	/** An exception is printed and the task repeats. */
	public int scheduleAsyncRepeatingTask(Plugin plugin, final Runnable task, long delay, long period) {
		Timer timer = new Timer(true);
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
		timers.add(timer);
		return timers.size();
	}

	public void cancelAllTasks() {
		timers.forEach(Timer::cancel);
	}

}
