// Stand-in for Bukkit's PluginCommand: a command of a plugin.yml, run as a server runs it.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

	private final String usage;
	private final Plugin plugin;
	private CommandExecutor executor;
	private String permission;

	public PluginCommand(String usage, Plugin plugin) {
		this.usage = usage;
		this.plugin = plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * False while the plugin is disabled. A sender without the permission is refused; when the
	 * executor returns false the usage line is sent.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!plugin.isEnabled()) {
			return false;
		}
		if (permission != null && !sender.hasPermission(permission)) {
			sender.sendMessage("§cYou do not have permission to perform this command.");
		} else if (!executor.onCommand(sender, this, label, args)) {
			// Sent as it is; Bukkit also replaces <command> with the label.
			sender.sendMessage(usage);
		}
		return true;
	}

}
