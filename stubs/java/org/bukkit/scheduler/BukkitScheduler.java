// Stand-in for Bukkit's scheduler: repeating tasks on a timer, a tick being 50 ms, run one at a time with console lines.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Timer timer = new Timer(true);
	private int tasks;

	public int scheduleSyncRepeatingTask(Plugin plugin, final Runnable task, long delay, long period) {
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				synchronized (Bukkit.class) {
					try {
						task.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}, delay * 50, period * 50);
		return ++tasks;
	}

	public void cancelAllTasks() {
		timer.cancel();
	}

}
