// Stand-in for Bukkit's Player: an online player of an offline-mode server, with the permissions given on joining.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;

public class Player extends CommandSender implements OfflinePlayer {

	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

	public Player(String name, String... permissions) {
		super(name, permissions);
	}

	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public String getDisplayName() {
		return getName();
	}

	public List<MetadataValue> getMetadata(String key) {
		return metadata.getOrDefault(key, Collections.emptyList());
	}

	public void setMetadata(String key, MetadataValue value) {
		// Replaces every value under the key, unlike Bukkit, which keeps one value per owning
		// plugin and replaces only that plugin's.
		metadata.put(key, Collections.singletonList(value));
	}

	/** The command without its slash. */
	public boolean performCommand(String command) {
		return Server.dispatch(this, command);
	}

}
