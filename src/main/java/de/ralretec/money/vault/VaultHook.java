package de.ralretec.money.vault;

import de.ralretec.money.main.Main;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;

public class VaultHook {

	public void hook(Main plugin) {
		System_Vault_Economy vaultEcoHook = new System_Vault_Economy(plugin);

		// Registered with this plugin as the owner, so the server drops it when the plugin is
		// disabled, at High priority so that service lookups pick this economy over providers
		// registered at a lower priority.
		Bukkit.getServicesManager().register(Economy.class, vaultEcoHook, plugin, ServicePriority.High);

	}

}
