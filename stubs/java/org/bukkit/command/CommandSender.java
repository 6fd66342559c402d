// Stand-in for Bukkit's CommandSender, and the console itself: keeps every message it gets and prints it as [name] text.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {

	public final List<String> messages = new ArrayList<>();
	private final String name;
	private final Set<String> permissions;

	/** The permission * grants every permission. */
	public CommandSender(String name, String... permissions) {
		this.name = name;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		// Only the listed names count here; Bukkit also grants plugin.yml defaults and operator
		// permissions.
		return permissions.contains("*") || permissions.contains(permission);
	}

	public String getName() {
		return name;
	}

}
