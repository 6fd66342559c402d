// Stand-in for Bukkit's MetadataValue: a flag that another plugin sets on a player, such as "vanished".
package org.bukkit.metadata;

public class MetadataValue {

	private final boolean value;

	public MetadataValue(boolean value) {
		this.value = value;
	}

	public boolean asBoolean() {
		return value;
	}

}
