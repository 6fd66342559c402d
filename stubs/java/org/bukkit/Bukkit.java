// Stand-in for the Bukkit API's static entry point (not Bukkit itself): hands each call on to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	/** Only online players, the name compared ignoring case. */
	public static Player getPlayer(String name) {
		// Matches the exact name only; Bukkit's getPlayer also matches a name that begins with the
		// argument.
		return server.online.get(name.toLowerCase());
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online.values();
	}

	/** Every player who has joined since the server started. */
	public static OfflinePlayer[] getOfflinePlayers() {
		return server.known.values().toArray(new OfflinePlayer[0]);
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static ServicesManager getServicesManager() {
		return server.services;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public static PluginCommand getPluginCommand(String name) {
		return server.commands.get(name);
	}

}
