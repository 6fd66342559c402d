package de.ralretec.money.api;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Finds players among those the server knows; nothing is fetched from the internet.
 */
public class UUIDFetcher {

	public static UUID getUUID(String name) {
		for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
			// Called on name, so a known player without a name is skipped; the first match wins.
			if (name.equalsIgnoreCase(player.getName())) {
				return player.getUniqueId();
			}
		}
		// null when the server knows no player of that name.
		return null;
	}

	public static String getName(UUID uuid) {
		for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
			if (uuid.equals(player.getUniqueId())) {
				return player.getName();
			}
		}
		return null;
	}

}
