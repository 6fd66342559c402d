// Stand-in for Bukkit's JavaPlugin: a plugin's name, state, server and config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

	private Server server;
	private String name;
	private boolean enabled;
	private FileConfiguration config;

	/** Called by the server that loads the plugin, before onEnable. */
	public void init(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only sets the flag; Bukkit's also calls onEnable or onDisable.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Read from plugins/<name>/config.yml when first asked for. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File("plugins/" + name, "config.yml"));
		}
		return config;
	}

}
