/*
 * Adapts MoneyAPI to Vault's Economy interface. Player-name overloads resolve a UUID through
 * UUIDFetcher and return false, 0 or a FAILURE response when the lookup gives null. OfflinePlayer
 * overloads use getUniqueId directly. Each overload ignores its world argument and passes the UUID
 * string to MoneyAPI, reading balances back through intValue. The plugin passed to the constructor
 * is used only to read currency names from its config. Every banking method returns null.
 */
package de.ralretec.money.vault;

import de.ralretec.money.api.MoneyAPI;
import de.ralretec.money.api.UUIDFetcher;
import de.ralretec.money.main.Main;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

/**
 * Vault economy backed by MoneyAPI. Amounts are cast to int before they are stored, so
 * 2.9 becomes 2 and -0.5 becomes 0.
 */
public class System_Vault_Economy implements Economy {

	private Main plugin;
	/**
	 * Configured once in the constructor and used by format for every amount.
	 */
	DecimalFormat df;

	public System_Vault_Economy(Main plugin) {
		this.plugin = plugin;

		NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMANY);
		df = (DecimalFormat) nf;
		// German separators, so 1234567.891 formats as "1.234.567,891". Up to three fraction
		// digits are shown even though fractionalDigits reports 0.
		df.applyPattern("###,###.###");
	}

	@Override
	public boolean isEnabled() {
		// Reports enabled whatever the state of the database connection.
		return true;
	}

	@Override
	public String getName() {
		return "EconomyPlus";
	}

	@Override
	public boolean hasBankSupport() {
		return false;
	}

	@Override
	public int fractionalDigits() {
		// Zero fraction digits matches the integer balances kept in storage.
		return 0;
	}

	// Cache of already formatted amounts
	HashMap<Double, String> formatet = new HashMap<Double, String>();

	@Override
	public String format(double amount) {

		// Each distinct amount is formatted once and stored, and later calls with an equal double
		// return the stored string. Double keys compare by bit pattern, so 0.0 and -0.0 are cached
		// as separate entries.
		if (formatet.containsKey(amount)) {
			return formatet.get(amount);
		}

		String output = df.format(amount);

		formatet.put(amount, output);

		return output;
	}

	@Override
	public String currencyNamePlural() {
		// Reads from the JavaPlugin default config, not through the ConfigManager used in Main.
		return plugin.getConfig().getString("NamePlural");
	}

	@Override
	public String currencyNameSingular() {
		return plugin.getConfig().getString("NameSignular");
	}

	@Override
	public boolean hasAccount(String playerName) {

		// The UUID is looked up once for the null check and again for the id itself. A null result
		// means the name has no account.
		if (UUIDFetcher.getUUID(playerName) == null) {
			return false;
		}

		return MoneyAPI.playerExists(UUIDFetcher.getUUID(playerName).toString());
	}

	@Override
	public boolean hasAccount(OfflinePlayer player) {
		return MoneyAPI.playerExists(player.getUniqueId().toString());
	}

	@Override
	public boolean hasAccount(String playerName, String worldName) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return false;
		}

		return MoneyAPI.playerExists(UUIDFetcher.getUUID(playerName).toString());
	}

	@Override
	public boolean hasAccount(OfflinePlayer player, String worldName) {
		return MoneyAPI.playerExists(player.getUniqueId().toString());
	}

	@Override
	public double getBalance(String playerName) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return 0;
		}

		// The stored amount is cut to an int, so the balance is returned as a whole number such as
		// 10.0.
		return MoneyAPI.getMoney(UUIDFetcher.getUUID(playerName).toString()).intValue();
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return MoneyAPI.getMoney(player.getUniqueId().toString()).intValue();
	}

	@Override
	public double getBalance(String playerName, String world) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return 0;
		}

		return MoneyAPI.getMoney(UUIDFetcher.getUUID(playerName).toString()).intValue();
	}

	@Override
	public double getBalance(OfflinePlayer player, String world) {
		return MoneyAPI.getMoney(player.getUniqueId().toString()).intValue();
	}

	@Override
	public boolean has(String playerName, double amount) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return false;
		}

		// The whole-number balance is compared with the unrounded amount. With a balance of 5,
		// has(name, 5.5) is false, although withdrawing 5.5 would only remove 5.
		return MoneyAPI.getMoney(UUIDFetcher.getUUID(playerName).toString()).intValue() >= amount;
	}

	@Override
	public boolean has(OfflinePlayer player, double amount) {
		return MoneyAPI.getMoney(player.getUniqueId().toString()).intValue() >= amount;
	}

	@Override
	public boolean has(String playerName, String worldName, double amount) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return false;
		}

		return MoneyAPI.getMoney(UUIDFetcher.getUUID(playerName).toString()).intValue() >= amount;
	}

	@Override
	public boolean has(OfflinePlayer player, String worldName, double amount) {
		return MoneyAPI.getMoney(player.getUniqueId().toString()).intValue() >= amount;
	}

	@Override
	public EconomyResponse withdrawPlayer(String playerName, double amount) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return new EconomyResponse(0, 0, EconomyResponse.ResponseType.FAILURE, "No Player Found");
		}

		// The amount is truncated before removal, so withdrawing 3.7 removes 3 and the response
		// reports 3. No balance check is made here, so the result is SUCCESS whatever the balance.
		MoneyAPI.removeMoney(UUIDFetcher.getUUID(playerName).toString(), (int) amount);
		// The balance is read after removeMoney has run, so the response carries the new balance.
		return new EconomyResponse((int) amount, MoneyAPI.getMoney(UUIDFetcher.getUUID(playerName).toString()).intValue(), EconomyResponse.ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		MoneyAPI.removeMoney(player.getUniqueId().toString(), (int) amount);
		return new EconomyResponse((int) amount, MoneyAPI.getMoney(player.getUniqueId().toString()).intValue(), EconomyResponse.ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse withdrawPlayer(String playerName, String worldName, double amount) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return new EconomyResponse(0, 0, EconomyResponse.ResponseType.FAILURE, "No Player Found");
		}

		MoneyAPI.removeMoney(UUIDFetcher.getUUID(playerName).toString(), (int) amount);
		return new EconomyResponse((int) amount, MoneyAPI.getMoney(UUIDFetcher.getUUID(playerName).toString()).intValue(), EconomyResponse.ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, String worldName, double amount) {
		MoneyAPI.removeMoney(player.getUniqueId().toString(), (int) amount);
		return new EconomyResponse((int) amount, MoneyAPI.getMoney(player.getUniqueId().toString()).intValue(), EconomyResponse.ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse depositPlayer(String playerName, double amount) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return new EconomyResponse(0, 0, EconomyResponse.ResponseType.FAILURE, "No Player Found");
		}

		// Truncates the same way as withdrawals, so depositing 2.9 adds 2. The response balance is
		// read after the addition.
		MoneyAPI.addMoney(UUIDFetcher.getUUID(playerName).toString(), (int) amount);
		return new EconomyResponse((int) amount, MoneyAPI.getMoney(UUIDFetcher.getUUID(playerName).toString()).intValue(), EconomyResponse.ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		MoneyAPI.addMoney(player.getUniqueId().toString(), (int) amount);
		return new EconomyResponse((int) amount, MoneyAPI.getMoney(player.getUniqueId().toString()).intValue(), EconomyResponse.ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse depositPlayer(String playerName, String worldName, double amount) {

		if (UUIDFetcher.getUUID(playerName) == null) {
			return new EconomyResponse(0, 0, EconomyResponse.ResponseType.FAILURE, "No Player Found");
		}

		MoneyAPI.addMoney(UUIDFetcher.getUUID(playerName).toString(), (int) amount);
		return new EconomyResponse((int) amount, MoneyAPI.getMoney(UUIDFetcher.getUUID(playerName).toString()).intValue(), EconomyResponse.ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, String worldName, double amount) {
		MoneyAPI.addMoney(player.getUniqueId().toString(), (int) amount);
		return new EconomyResponse((int) amount, MoneyAPI.getMoney(player.getUniqueId().toString()).intValue(), EconomyResponse.ResponseType.SUCCESS, null);
	}

	/**
	 * Callers get null from every bank method instead of an EconomyResponse, in line with
	 * hasBankSupport returning false.
	 */
	@Override
	public EconomyResponse createBank(String name, String player) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse createBank(String name, OfflinePlayer player) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse deleteBank(String name) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse bankBalance(String name) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse bankHas(String name, double amount) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse bankWithdraw(String name, double amount) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse bankDeposit(String name, double amount) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse isBankOwner(String name, String playerName) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse isBankOwner(String name, OfflinePlayer player) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse isBankMember(String name, String playerName) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public EconomyResponse isBankMember(String name, OfflinePlayer player) {
		// This plugin does not support banking
		return null;
	}

	@Override
	public List<String> getBanks() {
		// This plugin does not support banking
		return null;
	}

	@Override
	public boolean createPlayerAccount(String playerName) {
		// An existing account gives false and nothing is created. hasAccount already returns false
		// for an unknown name, so the second null check stops createPlayer from running for a name
		// without a UUID.
		if (hasAccount(playerName)) {
			return false;
		} else {

			if (UUIDFetcher.getUUID(playerName) == null) {
				return false;
			}

			MoneyAPI.createPlayer(UUIDFetcher.getUUID(playerName).toString());
			return true;
		}
	}

	@Override
	public boolean createPlayerAccount(OfflinePlayer player) {

		// No name lookup is needed here, so the only way to get false is an existing account.
		if (hasAccount(player)) {
			return false;
		}

		MoneyAPI.createPlayer(player.getUniqueId().toString());

		return true;
	}

	@Override
	public boolean createPlayerAccount(String playerName, String worldName) {
		if (hasAccount(playerName)) {
			return false;
		} else {

			if (UUIDFetcher.getUUID(playerName) == null) {
				return false;
			}

			MoneyAPI.createPlayer(UUIDFetcher.getUUID(playerName).toString());
			return true;
		}
	}

	@Override
	public boolean createPlayerAccount(OfflinePlayer player, String worldName) {

		if (hasAccount(player)) {
			return false;
		}

		MoneyAPI.createPlayer(player.getUniqueId().toString());

		return true;
	}
}
