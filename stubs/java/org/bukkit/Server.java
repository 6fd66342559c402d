// Stand-in for a Bukkit server (not a Minecraft server): loads every plugin.yml on the class path, enables Vault and
// then each plugin, and takes console lines: join <name> [permission ...], vanish <name>, <name> /<command> [args],
// /<command> [args], stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> online = new LinkedHashMap<>();
	final Map<String, Player> known = new LinkedHashMap<>();
	final Map<String, PluginCommand> commands = new HashMap<>();
	final ServicesManager services = new ServicesManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final CommandSender console = new CommandSender("CONSOLE", "*");
	private final PluginManager pluginManager = new PluginManager();

	public Server() throws IOException {
		Bukkit.server = this;
		JavaPlugin vault = new JavaPlugin();
		vault.init(this, "Vault");
		vault.setEnabled(true);
		pluginManager.plugins.put("Vault", vault);
		// Plugins are enabled in the order their plugin.yml files appear on the class path, with
		// no depend or softdepend sorting, unlike Bukkit, which enables dependencies first.
		Enumeration<URL> descriptions = getClass().getClassLoader().getResources("plugin.yml");
		while (descriptions.hasMoreElements()) {
			try (InputStream in = descriptions.nextElement().openStream()) {
				enable(new Yaml().<Map<String, Object>>load(in));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void enable(Map<String, Object> description) {
		String name = (String) description.get("name");
		try {
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, name);
			pluginManager.plugins.put(name, plugin);
			Map<String, Map<String, String>> pluginCommands = (Map<String, Map<String, String>>) description.get("commands");
			if (pluginCommands != null) {
				// Only the label and usage are read; aliases and a permission given in plugin.yml
				// are ignored here, unlike Bukkit, so a command's permission comes only from
				// setPermission.
				pluginCommands.forEach((label, command) -> commands.put(label, new PluginCommand(command.get("usage"), plugin)));
			}
			plugin.onEnable();
			plugin.setEnabled(true);
			Bukkit.getLogger().info("Enabled " + name + " v" + description.get("version"));
		} catch (Throwable e) {
			Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + name + ", it stays disabled", e);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Runs one console line. */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].startsWith("/")) {
			dispatch(console, line.trim().substring(1));
		} else if (words[0].equals("join") && words.length > 1) {
			Player player = new Player(words[1], Arrays.copyOfRange(words, 2, words.length));
			online.put(words[1].toLowerCase(), player);
			known.put(words[1].toLowerCase(), player);
			System.out.println(words[1] + " joined the game");
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("vanish") && words.length > 1 && Bukkit.getPlayer(words[1]) != null) {
			Bukkit.getPlayer(words[1]).setMetadata("vanished", new MetadataValue(true));
		} else if (words.length > 1 && words[1].startsWith("/") && Bukkit.getPlayer(words[0]) != null) {
			dispatch(Bukkit.getPlayer(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
		} else {
			System.out.println("Lines: join <name> [permission ...] | vanish <name> | <online name> /<command> [args] | /<command> [args] | stop");
		}
	}

	/** Runs a command typed without its slash, as the sender; false when no enabled plugin has it. */
	public static boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = Bukkit.getPluginCommand(words[0].toLowerCase());
		if (command == null || !command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return true;
	}

	public void stop() {
		scheduler.cancelAllTasks();
		// onDisable is called but the plugin stays marked enabled, unlike Bukkit, where disabling
		// a plugin also sets it disabled.
		for (Plugin plugin : pluginManager.plugins.values()) {
			if (plugin.isEnabled()) {
				plugin.onDisable();
			}
		}
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
		System.exit(0);
	}

}
