/*
 * Drives the plugin end to end: start writes a config and a local version file, boots the Server
 * class, which loads and enables the plugin, and empties the MONEY table; each test then feeds
 * console lines through run and checks what senders were told with told, and balances through
 * MoneyAPI or straight from SQL. All tests share one server and one database, and players who
 * joined earlier stay online. The two tests that restart the server are ordered to run after all
 * others.
 */
package de.ralretec.money;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralretec.money.api.MoneyAPI;
import de.ralretec.money.main.Main;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Runs the plugin in the stand-in server against the MariaDB database moneytest; Surefire's working
 * directory is target/.
 * Each test joins players of its own.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MoneyTest {

	/**
	 * A relative path, so it lies under target/ and is reached through the file: URI written into
	 * UpdateURL; its text is the version the plugin's update check reads, "1.2" giving the
	 * outdated notice.
	 */
	static final File VERSION = new File("latest-version.txt");
	static Server server;
	/**
	 * Copied right after boot, because run clears the console's list in place and later tests
	 * would otherwise lose the start-up version message.
	 */
	static List<String> startMessages;

	@BeforeAll
	static void start() throws IOException {
		write(VERSION, "1.2");
		// Only Prefix, UpdateURL and MySQL.DBNAME are given; ConfigManager adds the rest, so the
		// host stays localhost and the database is moneytest.
		write(new File("plugins/MoneyAPI/config.yml"), "Prefix: '&a[Test] '\nUpdateURL: " + VERSION.toURI() + "\nMySQL:\n  DBNAME: moneytest\n");
		server = new Server();
		startMessages = new ArrayList<>(Bukkit.getConsoleSender().messages);
		// Clears rows from earlier runs, since the 1000 starting balances the tests expect hold
		// only for players new to the table.
		Main.mysql.update("DELETE FROM MONEY");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	static void write(File file, String text) throws IOException {
		// getAbsoluteFile is needed because a bare name such as latest-version.txt has no parent
		// of its own.
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs a console line; what the senders were told before is forgotten. */
	static void run(String line) {
		Bukkit.getOnlinePlayers().forEach(player -> player.messages.clear());
		Bukkit.getConsoleSender().messages.clear();
		server.handle(line);
	}

	static List<String> told(String name) {
		// null selects the console; otherwise the name is looked up among online players only.
		return name == null ? Bukkit.getConsoleSender().messages : Bukkit.getPlayer(name).messages;
	}

	/** Asserts that the player (null: the console) was told the message of the key, placeholders replaced. */
	static void told(String name, String key, String... replacements) {
		String text = Main.cfg.getString(key);
		assertNotNull(text, key);
		// Replacements come in pairs, placeholder then value; e.g. ("%money%", "1000") turns
		// "§7Dein Kontostand: §e%money%" into "...§e1000".
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		// Either form passes, with or without Main.PREFIX, so the check does not depend on whether
		// the plugin prefixed that message.
		assertTrue(told(name).contains(Main.PREFIX + text) || told(name).contains(text), name + " was told " + told(name) + ", not " + text);
	}

	static int money(String name) {
		return MoneyAPI.getMoney(Bukkit.getPlayer(name).getUniqueId().toString());
	}

	/**
	 * Opens its own connection, bypassing the plugin, to prove the value reached the table; fails
	 * when no row exists for the uuid.
	 */
	static int stored(String uuid) throws SQLException {
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/moneytest", "money", "money");
				PreparedStatement st = con.prepareStatement("SELECT MONEY FROM MONEY WHERE UUID = ?")) {
			st.setString(1, uuid);
			ResultSet rs = st.executeQuery();
			assertTrue(rs.next(), uuid);
			return rs.getInt(1);
		}
	}

	@Test
	void startWritesSettingsRegistersAndChecksVersion() {
		FileConfiguration written = YamlConfiguration.loadConfiguration(Main.file);
		assertEquals("&a[Test] ", written.getString("Prefix"));
		assertEquals("localhost", written.getString("MySQL.HOST"));
		assertEquals("§a[Test] ", Main.PREFIX);
		assertNotNull(Bukkit.getServicesManager().load(Economy.class));
		// Uses startMessages, not the live console list, because other tests' run calls clear the
		// console.
		assertTrue(String.join("", startMessages).contains("VERALTETE"), startMessages.toString());
	}

	@Test
	void moneyShowsOwnBalance() {
		run("join Anna");
		run("Anna /money");
		told("Anna", "MoneySelfMessage", "%money%", "1000");
	}

	@Test
	void moneyShowsOtherBalance() {
		run("join Ben system.money.other");
		run("join Cara");
		run("Ben /money cara");
		told("Ben", "MoneyOtherMessage", "%name%", "Cara", "%money%", "1000");
	}

	@Test
	void moneyAddRemoveSet() {
		run("join Dora");
		run("join Ed system.money.changeamount");
		run("/money add Dora 250");
		told(null, "MoneyAdd", "%name%", "Dora", "%money%", "250");
		told("Dora", "ConsoleAddYourMoney", "%money%", "250");
		run("Ed /money remove Dora 50");
		told("Ed", "MoneyRemove", "%name%", "Dora", "%money%", "50");
		told("Dora", "PlayerRemoveYourMoney", "%name%", "Ed", "%money%", "50");
		// 1000 start, plus 250 from the console, minus 50 from Ed, gives 1200.
		assertEquals(1200, money("Dora"));
		run("Ed /money set Dora 7");
		told("Dora", "PlayerSetYourMoney", "%name%", "Ed", "%money%", "7");
		assertEquals(7, money("Dora"));
	}

	@Test
	void moneyErrors() {
		run("join Quint");
		run("join Rudi system.money.other system.money.changeamount");
		run("Quint /money Rudi");
		told("Quint", "NoPermissionMessage");
		run("Quint /money add Rudi 5");
		// Without system.money.changeamount, add falls back to the usage message rather than a
		// permission message.
		told("Quint", "MoneyUsage");
		run("Rudi /money Nobody");
		told("Rudi", "PlayerNotFound");
		run("Rudi /money add Nobody 5");
		told("Rudi", "PlayerNotFound");
		run("Rudi /money add Quint x");
		told("Rudi", "DigitNumberRequierd");
		run("Rudi /money give Quint 5");
		told("Rudi", "MoneyUsage");
		// None of the refused commands changed Quint's balance.
		assertEquals(1000, money("Quint"));
	}

	@Test
	void payTransfers() {
		run("join Finn system.pay");
		run("join Gina");
		run("Finn /pay Gina 300");
		told("Finn", "PayMoney", "%name%", "Gina", "%coins%", "300");
		told("Gina", "PayMoneyReciev", "%name%", "Finn", "%coins%", "300");
		// 300 moves from Finn's 1000 to Gina's 1000.
		assertEquals(700, money("Finn"));
		assertEquals(1300, money("Gina"));
	}

	@Test
	void payErrors() {
		run("join Sven system.pay");
		run("join Tina");
		run("Sven /pay Tina -5");
		told("Sven", "NoNegativeMoney");
		run("Sven /pay Tina 5000");
		told("Sven", "ToLittleMoney");
		run("Sven /pay Sven 5");
		told("Sven", "CanNotPayMyself");
		run("Sven /pay Nobody 5");
		told("Sven", "PlayerNotFound");
		run("Sven /pay Tina x");
		told("Sven", "DigitNumberRequierd");
		run("Sven /pay Tina");
		told("Sven", "UsagePayCommand");
		// A vanished player is still online, yet pay treats them as not found.
		run("vanish Tina");
		run("Sven /pay Tina 5");
		told("Sven", "PlayerNotFound");
		assertEquals(1000, money("Sven"));
		// The console may only use the one-argument form, and that form still checks for a number.
		run("/pay Tina 5");
		told(null, "NoConsole");
		run("/pay x");
		told(null, "DigitNumberRequierd");
	}

	@Test
	void payAllPaysEveryOnlinePlayer() {
		run("join Hans system.pay system.pay.all");
		run("join Ida");
		run("Hans /pay * 10");
		told("Hans", "PayMoney", "%name%", "Ida", "%coins%", "10");
		// Hans is online too, so paying * reaches him and yields CanNotPayMyself while each other
		// player gets 10.
		told("Hans", "CanNotPayMyself");
		assertEquals(1010, money("Ida"));
		// Only an upper bound: players from earlier tests are still online and each got 10, so
		// Hans's exact total depends on test order.
		assertTrue(money("Hans") <= 990);
	}

	@Test
	void consolePayCreditsEveryOnlinePlayer() {
		run("join Kai");
		run("/pay 5");
		told("Kai", "PayMoneyReciev", "%name%", "CONSOLE", "%coins%", "5");
		// 1000 plus 5; the console pays every online player, and its sender name is CONSOLE.
		assertEquals(1005, money("Kai"));
	}

	@Test
	void commandsRefusedWithoutPermission() {
		run("join Uwe");
		run("Uwe /pay Uwe 5");
		// PluginCommand refuses before the plugin's executor runs, so this is the only message Uwe
		// gets.
		assertEquals(Collections.singletonList("§cYou do not have permission to perform this command."), told("Uwe"));
		run("Uwe /topmoney");
		assertEquals(Collections.singletonList("§cYou do not have permission to perform this command."), told("Uwe"));
	}

	@Test
	void topMoneyListsRichest() {
		run("join Leo system.top");
		run("join Mia");
		// 2000000000 fits in an int (max 2147483647) and exceeds every other balance, so Mia is
		// first.
		run("/money set Mia 2000000000");
		run("Leo /topmoney 1");
		told("Leo", "TopHeader");
		assertTrue(told("Leo").contains("§71 Place : Mia §eMoney: 2000000000"), told("Leo").toString());
		// The argument 1 limits the list to a single place.
		assertFalse(String.join("", told("Leo")).contains("2 Place"));
		run("Leo /topmoney x");
		told("Leo", "TopUsage");
	}

	@Test
	void joinNoticeWhenOutdated() {
		run("join Nina system.admin.notify");
		assertTrue(String.join("", told("Nina")).contains("VERALTETE"));
		run("join Olaf");
		// Olaf lacks system.admin.notify, so joining tells him nothing at all.
		assertEquals(Collections.emptyList(), told("Olaf"));
	}

	@Test
	void vaultEconomy() {
		Economy economy = Bukkit.getServicesManager().load(Economy.class);
		run("join Paul");
		Player paul = Bukkit.getPlayer("Paul");
		assertEquals("Coins", economy.currencyNamePlural());
		assertEquals("Coin", economy.currencyNameSingular());
		// The format groups thousands with a dot and puts a comma before the decimals.
		assertEquals("1.234,5", economy.format(1234.5));
		// Joining alone creates no economy account for Paul.
		assertFalse(economy.hasAccount("paul"));
		assertTrue(economy.createPlayerAccount("Paul"));
		assertTrue(economy.hasAccount(paul));
		// 100.9 is cut to 100, so 1000 becomes 1100; balances stay whole numbers.
		assertEquals(1100, economy.depositPlayer("Paul", 100.9).balance);
		assertEquals(1050, economy.withdrawPlayer(paul, 50).balance);
		assertEquals(1050, economy.getBalance("Paul"));
		// 1050.5 exceeds the 1050 balance, so even half a coin too much makes has false.
		assertFalse(economy.has(paul, 1050.5));
	}

	@Test
	void vaultUnknownName() {
		Economy economy = Bukkit.getServicesManager().load(Economy.class);
		// Nobody never joined, so no UUID is known for the name and each call fails.
		assertFalse(economy.hasAccount("Nobody"));
		assertFalse(economy.createPlayerAccount("Nobody"));
		assertEquals(EconomyResponse.ResponseType.FAILURE, economy.depositPlayer("Nobody", 5).type);
	}

	@Test
	void moneyApiStoresBalances() throws SQLException {
		String uuid = UUID.randomUUID().toString();
		assertFalse(MoneyAPI.playerExists(uuid));
		MoneyAPI.createPlayer(uuid);
		assertTrue(MoneyAPI.playerExists(uuid));
		assertEquals(1000, MoneyAPI.getMoney(uuid));
		MoneyAPI.setMoney(uuid, 20);
		MoneyAPI.addMoney(uuid, 5);
		MoneyAPI.removeMoney(uuid, 10);
		assertEquals(15, MoneyAPI.getMoney(uuid));
		// 20 + 5 − 10 = 15, checked through the API and in the raw row.
		assertEquals(15, stored(uuid));
	}

	@Test
	void balancesStayWithinZeroAndIntRange() throws SQLException {
		String uuid = UUID.randomUUID().toString();
		MoneyAPI.setMoney(uuid, Integer.MAX_VALUE - 10);
		MoneyAPI.addMoney(uuid, 1000);
		// MAX_VALUE − 10 + 1000 would overflow an int; the balance is capped at Integer.MAX_VALUE
		// instead, and the row exists although createPlayer was never called for this uuid.
		assertEquals(Integer.MAX_VALUE, stored(uuid));
		MoneyAPI.removeMoney(uuid, Integer.MAX_VALUE);
		MoneyAPI.removeMoney(uuid, 5);
		// MAX_VALUE − MAX_VALUE leaves 0, then removing 5 stays at 0 rather than going negative.
		assertEquals(0, MoneyAPI.getMoney(uuid));
		assertEquals(0, stored(uuid));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void noNoticeWhenCurrentAfterRestart() throws IOException {
		server.stop();
		// The version file now matches Main.Version, so the restarted plugin reports nothing
		// outdated.
		write(VERSION, Main.Version);
		server = new Server();
		assertFalse(String.join("", Bukkit.getConsoleSender().messages).contains("VERALTETE"));
		run("join Rosa system.admin.notify");
		assertEquals(Collections.emptyList(), told("Rosa"));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void startsWhenUpdateHostUnreachable() throws IOException {
		server.stop();
		// With the file gone the file: URL cannot be read, and the plugin must still start and
		// answer commands.
		Files.deleteIfExists(VERSION.toPath());
		server = new Server();
		run("join Sara");
		run("Sara /money");
		told("Sara", "MoneySelfMessage", "%money%", "1000");
	}

}
