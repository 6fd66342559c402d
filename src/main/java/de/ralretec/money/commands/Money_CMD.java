/*
 * Handles the money command, choosing its form by argument count. With no arguments a player sees
 * their own balance. With one argument, holders of system.money.other see an online player's
 * balance. With three arguments (add, remove or set, then a name and an amount), holders of
 * system.money.changeamount change an online player's balance through MoneyAPI. Replies are
 * file-manager templates with %name% and %money% filled in, and every path returns false.
 */
package de.ralretec.money.commands;

import de.ralretec.money.api.MoneyAPI;
import de.ralretec.money.main.Main;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Money_CMD implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 0){
			// A console sender with no arguments gets no reply.
			if(sender instanceof Player){
				sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("MoneySelfMessage").replace("%money%", String.valueOf(MoneyAPI.getMoney(((Player)sender).getUniqueId().toString()))));
			}
		}else if(args.length == 1){
			String name = args[0];
			// Bukkit.getPlayer finds only online players and gives null otherwise, so offline
			// accounts can't be viewed or changed here.
			Player target = Bukkit.getPlayer(name);
			if(sender.hasPermission("system.money.other")){
				if(target != null){
					sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("MoneyOtherMessage").replace("%name%", target.getDisplayName()).replace("%money%", String.valueOf(MoneyAPI.getMoney(target.getUniqueId().toString()))));
					return false;
				}
				sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("PlayerNotFound"));
			}else{
				// Unlike the other replies, this one is sent without Main.PREFIX.
				sender.sendMessage(Main.getInstance().getFileManager().getMessage("NoPermissionMessage"));
				return false;
			}
		}else if(args.length == 3){
			// args[0] is the action, args[1] the target and args[2] the amount. The amount is
			// parsed before the permission check, so a non-number gets DigitNumberRequierd even
			// from a sender without permission.
			String name = args[1];
			int Money;
			try {
				Money = Integer.parseInt(args[2]);
			} catch (NumberFormatException e) {
				sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("DigitNumberRequierd"));
				return false;
			}
			Player target = Bukkit.getPlayer(name);
			// Without this permission the sender is shown MoneyUsage rather than a no-permission
			// message.
			if(sender.hasPermission("system.money.changeamount")){
				if(target != null){
					if(args[0].equalsIgnoreCase("add")){
						try {
							MoneyAPI.addMoney(target.getUniqueId().toString(), Money);
							// The reply shows the requested amount, not the resulting balance; for
							// example, "set Name -5" stores 0 but reports -5.
							sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("MoneyAdd").replace("%name%", target.getDisplayName()).replace("%money%", String.valueOf(Money)));
							// A console sender triggers the Console template, which has no %name%;
							// a player sender triggers the Player template, which is filled with
							// their display name.
							if(!(sender instanceof Player)){
								target.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("ConsoleAddYourMoney").replace("%money%", String.valueOf(Money)));
							}else{
								target.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("PlayerAddYourMoney").replace("%name%", ((Player)sender).getDisplayName()).replace("%money%", String.valueOf(Money)));
							}
						} catch (Exception e) {
							sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("DigitNumberRequierd"));
						}
					}else if(args[0].equalsIgnoreCase("remove")){
						try {
							MoneyAPI.removeMoney(target.getUniqueId().toString(), Money);
							sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("MoneyRemove").replace("%name%", target.getDisplayName()).replace("%money%", String.valueOf(Money)));
							if(!(sender instanceof Player)){
								target.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("ConsoleRemoveYourMoney").replace("%money%", String.valueOf(Money)));
							}else{
								target.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("PlayerRemoveYourMoney").replace("%name%", ((Player)sender).getDisplayName()).replace("%money%", String.valueOf(Money)));
							}
						} catch (Exception e) {
							sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("DigitNumberRequierd"));
						}
					}else if(args[0].equalsIgnoreCase("set")){
						try {
							MoneyAPI.setMoney(target.getUniqueId().toString(), Money);
							sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("MoneySet").replace("%name%", target.getDisplayName()).replace("%money%", String.valueOf(Money)));
							if(!(sender instanceof Player)){
								target.sendMessage(Main.PREFIX  + Main.getInstance().getFileManager().getMessage("ConsoleSetYourMoney").replace("%money%", String.valueOf(Money)));
							}else{
								target.sendMessage(Main.PREFIX  + Main.getInstance().getFileManager().getMessage("PlayerSetYourMoney").replace("%name%", ((Player)sender).getDisplayName()).replace("%money%", String.valueOf(Money)));
							}
						} catch (Exception e) {
							sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("DigitNumberRequierd"));
						}
					}else{
						// An action other than add, remove or set, matched ignoring case, falls
						// through to the usage text.
						sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("MoneyUsage"));

					}
				}else{
					sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("PlayerNotFound"));
				}
			}else{
				sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("MoneyUsage"));
			}
		}else{
			sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("MoneyUsage"));
		}
		return false;
	}

	/**
	 * True exactly when UUID.fromString accepts s; any exception it throws yields false.
	 */
	public boolean isStringUUID(String s) {
    	try {
    		UUID.fromString(s);
    		return true;
    	} catch (Exception e) {
    		return false;
    	}
    }

}
