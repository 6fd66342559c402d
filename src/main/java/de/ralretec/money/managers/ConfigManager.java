/*
 * Fills the plugin's shared configuration Main.cfg with default chat messages, MySQL login
 * settings, currency names and an update-check address, then writes it to Main.file; getMessage
 * reads a value back. Both are static fields of Main read directly, so load needs Main.cfg and
 * Main.file assigned before it runs.
 */
package de.ralretec.money.managers;

import de.ralretec.money.main.Main;

import java.io.IOException;

public class ConfigManager {

	/**
	 * Puts every missing key into Main.cfg with its default and saves Main.file. Values already in
	 * the file are kept.
	 */
	public void load() {
		setDefault("Prefix", "&8[&eMoney&8] ");
		setDefault("MoneySelfMessage", "§7Dein Kontostand: §e%money%");
		setDefault("MoneyOtherMessage", "§7Kontostand von §e%name%§7: §e%money%");
		setDefault("PlayerNotFound", "§cDieser Spieler wurde nicht gefunden.");
		setDefault("NoPermissionMessage", "§cDazu hast du keine Rechte.");
		setDefault("DigitNumberRequierd", "§cBitte gib eine Zahl an.");
		setDefault("MoneyAdd", "§7Du hast §e%name% §e%money% §7gegeben.");
		setDefault("MoneyRemove", "§7Du hast §e%name% §e%money% §7abgezogen.");
		setDefault("MoneySet", "§7Du hast das Geld von §e%name% §7auf §e%money% §7gesetzt.");
		setDefault("ConsoleAddYourMoney", "§7Die Konsole hat dir §e%money% §7gegeben.");
		setDefault("ConsoleRemoveYourMoney", "§7Die Konsole hat dir §e%money% §7abgezogen.");
		setDefault("ConsoleSetYourMoney", "§7Die Konsole hat dein Geld auf §e%money% §7gesetzt.");
		setDefault("PlayerAddYourMoney", "§e%name% §7hat dir §e%money% §7gegeben.");
		setDefault("PlayerRemoveYourMoney", "§e%name% §7hat dir §e%money% §7abgezogen.");
		setDefault("PlayerSetYourMoney", "§e%name% §7hat dein Geld auf §e%money% §7gesetzt.");
		setDefault("MoneyUsage", "§c/money [Name] | /money <add|remove|set> <Name> <Betrag>");
		setDefault("PayMoney", "§7Du hast §e%name% §e%coins% §7gezahlt.");
		setDefault("PayMoneyReciev", "§e%name% §7hat dir §e%coins% §7gezahlt.");
		setDefault("NoConsole", "§cDie Konsole kann nur /pay <Betrag> benutzen.");
		setDefault("UsagePayCommand", "§c/pay <Name|*> <Betrag>");
		setDefault("NoNegativeMoney", "§cDu kannst kein negatives Geld zahlen.");
		setDefault("CanNotPayMyself", "§cDu kannst dir nicht selbst Geld zahlen.");
		setDefault("ToLittleMoney", "§cDu hast nicht genug Geld.");
		setDefault("TopUsage", "§c/topmoney [Anzahl]");
		setDefault("TopHeader", "§8[]====== §eTop Money §8======[]");
		setDefault("TopFooter", "§8[]===========================[]");
		// Dotted keys such as MySQL.HOST end up nested under a MySQL section in the saved YAML.
		setDefault("MySQL.HOST", "localhost");
		setDefault("MySQL.DBNAME", "money");
		setDefault("MySQL.USERNAME", "money");
		setDefault("MySQL.PASSWORD", "money");
		setDefault("NamePlural", "Coins");
		setDefault("NameSignular", "Coin");
		setDefault("UpdateURL", "https://api.spigotmc.org/legacy/update.php?resource=75174");
		// Saving happens once, after every default is in place, so the file gains all missing keys
		// in one write; an I/O error is only printed, and cfg in memory still holds the defaults.
		try {
			Main.cfg.save(Main.file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setDefault(String key, String value) {
		// Only an absent key is filled, so a value edited in config.yml survives each load; e.g. a
		// file holding only Prefix '&a[Test] ' keeps that prefix, while MySQL.HOST is added as
		// localhost.
		if (!Main.cfg.isSet(key)) {
			Main.cfg.set(key, value);
		}
	}

	/**
	 * Returns the raw stored text, colour codes and %placeholders% untouched; null for a key that
	 * is not set.
	 */
	public String getMessage(String key) {
		return Main.cfg.getString(key);
	}

}
