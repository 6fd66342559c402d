/*
 * Starts the economy plugin. onEnable loads the configuration, builds the chat prefix, registers
 * this class as a join listener and the money, pay and topmoney command executors, and registers a
 * Vault economy when Vault is enabled. It then connects to MySQL and makes sure the MONEY table
 * exists. Finally it compares the text served at the configured UpdateURL with Version, once at
 * startup and then repeatedly on an async task, and stores the result in the oldversion flag that
 * onJoin reads to warn admins. The static fields instance, mysql and PREFIX hold state set during
 * onEnable for other classes to read.
 */
package de.ralretec.money.main;

import de.ralretec.money.MySQL.MySQL;
import de.ralretec.money.commands.Money_CMD;
import de.ralretec.money.commands.paycommand;
import de.ralretec.money.commands.topCommand;
import de.ralretec.money.managers.ConfigManager;
import de.ralretec.money.vault.VaultHook;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class Main extends JavaPlugin implements Listener {

	public static File file = new File("plugins/MoneyAPI", "config.yml");
	/**
	 * Loaded when the class is initialized, before onEnable runs, so it holds config.yml as it
	 * stood at class load time.
	 */
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	public static MySQL mysql;
	public static String PREFIX;
	public static Main instance;
	public static Economy econ;
	private ConfigManager fileManager;
	public static String Version = "1.1";
	/**
	 * Volatile because the async update task writes it off the main thread while onJoin reads it
	 * on the main thread.
	 */
	private volatile boolean oldversion = false;

	@Override
	public void onDisable() {

	}

	@Override
	public void onEnable() {

		instance = this;

		// The manager must be created and loaded before any getMessage call, because the prefix,
		// the MySQL settings and UpdateURL all read from it.
		setFileManager(new ConfigManager());
		fileManager.load();

		// Turns '&' codes from the Prefix message into section-sign color codes, so "&a" becomes
		// the green color code.
		PREFIX = ChatColor.translateAlternateColorCodes('&', getFileManager().getMessage("Prefix"));

		getServer().getPluginManager().registerEvents(this, this);

		Bukkit.getPluginCommand("money").setExecutor(new Money_CMD());
		Bukkit.getPluginCommand("pay").setExecutor(new paycommand());
		// Gives the pay command its permission node, on top of its executor.
		Bukkit.getPluginCommand("pay").setPermission("system.pay");
		Bukkit.getPluginCommand("topmoney").setExecutor(new topCommand());
		Bukkit.getPluginCommand("topmoney").setPermission("system.top");

		// Register VaultAPI
		if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
			Bukkit.getLogger().info(PREFIX + "Found Vault. Enabling Vault integration.");
			VaultHook vaultHook = new VaultHook();
			vaultHook.hook(this);
		}

		ConnectMySQL();

		// UPDATE CHECK

		// An unreachable update host is reported and counts as no newer version, so the plugin still
		// starts and the periodic check below is scheduled.
		String spigotversion = Version;
		try {
			spigotversion = callURL(getFileManager().getMessage("UpdateURL"));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// The check is an exact string match, so any difference in the response makes the plugin
		// count as outdated. A body of "1.1\n" does not equal "1.1", because callURL returns the
		// text unchanged.
		if (!spigotversion.equals(Version)) {

			Bukkit.getConsoleSender().sendMessage("§8[]===================================[]");
			Bukkit.getConsoleSender().sendMessage("§e§lEconomyPlus §8| §7Version §c" + Version);
			Bukkit.getConsoleSender().sendMessage("§cDu benutzt eine §c§lVERALTETE §cVersion des Plugins!");
			Bukkit.getConsoleSender().sendMessage("§7Update: §4§lhttps://www.spigotmc.org/resources/economyplus.75174/");
			Bukkit.getConsoleSender().sendMessage("§8[]===================================[]");
			setOldversion(true);

		} else {

			setOldversion(false);

		}
		
		// Repeat the update check periodically, off the main thread so a slow update host does not
		// hold up the server
		
		Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new Runnable() {
			
			@Override
			public void run() {

				// First runs after a delay of 12000 ticks and then repeats every 12000 ticks,
				// about ten minutes at 20 ticks per second. Each run overwrites oldversion with
				// its own result.
				String spigotversion = callURL(getFileManager().getMessage("UpdateURL"));

				if (!spigotversion.equals(Version)) {

					Bukkit.getConsoleSender().sendMessage("§8[]===================================[]");
					Bukkit.getConsoleSender().sendMessage("§e§lEconomyPlus §8| §7Version §c" + Version);
					Bukkit.getConsoleSender().sendMessage("§cDu benutzt eine §c§lVERALTETE §cVersion des Plugins!");
					Bukkit.getConsoleSender()
							.sendMessage("§7Update: §4§lhttps://www.spigotmc.org/resources/economyplus.75174/");
					Bukkit.getConsoleSender().sendMessage("§8[]===================================[]");
					setOldversion(true);

				} else {

					setOldversion(false);

				}
				
			}
		}, 12000L, 12000L);

	}

	/**
	 * Builds the connection from the four MySQL keys read through the file manager. CREATE TABLE
	 * IF NOT EXISTS lets repeated enables run without error, and rows pair a UUID string of up to
	 * 64 characters with an integer balance.
	 */
	public void ConnectMySQL() {
		mysql = new MySQL(getFileManager().getMessage("MySQL.HOST"), getFileManager().getMessage("MySQL.DBNAME"), getFileManager().getMessage("MySQL.USERNAME"), getFileManager().getMessage("MySQL.PASSWORD"));
		mysql.update("CREATE TABLE IF NOT EXISTS MONEY(UUID varchar(64), MONEY int)");
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {

		// Reflects the most recent update check, whether it ran at startup or in the async task.
		if (isOldversion()) {

			if (event.getPlayer().hasPermission("system.admin.notify")) {

				event.getPlayer().sendMessage("§8[]===================================[]");
				event.getPlayer().sendMessage("§e§lEconomyPlus §8| §7Version §c" + Version);
				event.getPlayer().sendMessage("§cDu benutzt eine §c§lVERALTETE §cVersion des Plugins!");
				event.getPlayer().sendMessage("§7Update: §4§lhttps://www.spigotmc.org/resources/economyplus.75174/");
				event.getPlayer().sendMessage("§8[]===================================[]");

			}

		}

	}

	/**
	 * Opens the connection with a 10 second connect timeout and a 60 second read timeout. It reads
	 * the whole body one char at a time in the platform default charset and returns it without
	 * trimming. Any exception is wrapped in a RuntimeException naming the URL, so callers deal
	 * with a single unchecked type.
	 */
	public static String callURL(String myURL) {
		StringBuilder sb = new StringBuilder();
		URLConnection urlConn = null;
		InputStreamReader in = null;
		try {
			URL url = new URL(myURL);
			urlConn = url.openConnection();
			if (urlConn != null)
				urlConn.setConnectTimeout(10 * 1000);
			if (urlConn != null)
				urlConn.setReadTimeout(60 * 1000);
			if (urlConn != null && urlConn.getInputStream() != null) {
				in = new InputStreamReader(urlConn.getInputStream(), Charset.defaultCharset());
				BufferedReader bufferedReader = new BufferedReader(in);
				if (bufferedReader != null) {
					int cp;
					while ((cp = bufferedReader.read()) != -1) {
						sb.append((char) cp);
					}
					bufferedReader.close();
				}
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("Exception while calling URL:" + myURL, e);
		}

		return sb.toString();
	}

	/**
	 * Returns null until onEnable has assigned instance.
	 */
	public static Main getInstance() {
		return instance;
	}

	public void setFileManager(ConfigManager fileManager) {
		this.fileManager = fileManager;
	}

	public ConfigManager getFileManager() {
		return fileManager;
	}

	public void setOldversion(boolean oldversion) {
		this.oldversion = oldversion;
	}

	public boolean isOldversion() {
		return oldversion;
	}

}
