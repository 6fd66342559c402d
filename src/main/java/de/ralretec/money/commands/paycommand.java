/*
 * Moves coins into players' accounts through MoneyAPI. The console, with a single amount, credits
 * every online player and gets NoConsole for any other form. A player needs system.pay and gives a
 * target and an amount. The amount must be a non-negative int, and the target must be online, not
 * vanished and not the payer. The payer's balance must also cover the amount; the target is then
 * credited before the payer is debited. The target "*" with system.pay.all reruns the command once
 * per online player. Every path returns true.
 */
package de.ralretec.money.commands;

import de.ralretec.money.api.MoneyAPI;
import de.ralretec.money.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;

public class paycommand implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender,final Command cmd, String label, String[] args) { 
		  if(!(sender instanceof Player)){
			  
			  if(args.length == 1){
				  int coins = 0;
				  try { 
					  // Integer.valueOf rejects non-integers and values outside int range, which
					  // land in the catch.
					  coins = Integer.valueOf(args[0]);
						
					} catch (Exception e) {
						sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("DigitNumberRequierd"));
						return true;
					}
				  
				  // This path has no sign check, so a negative amount goes to addMoney for each
				  // player and lowers their balance, stopping at 0.
				  for(Player all : Bukkit.getOnlinePlayers()){
					  MoneyAPI.addMoney(all.getUniqueId().toString(), coins);
					  sender.sendMessage(Main.PREFIX+ Main.getInstance().getFileManager().getMessage("PayMoney").replace("%name%", all.getDisplayName()).replace("%coins%", String.valueOf(coins)));
					  all.sendMessage(Main.PREFIX  +  Main.getInstance().getFileManager().getMessage("PayMoneyReciev").replace("%name%", sender.getName()).replace("%coins%", String.valueOf(coins)));
				  }
				  return true;
			  }
				  
			  sender.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("NoConsole"));
			  return true;
			  
		  }
		  Player p = (Player) sender;
		  
		  
		  if(sender.hasPermission("system.pay")){
			  // A wrong argument count gets the usage text, and the length check below then skips
			  // the rest.
			  if(args.length != 2){
				  sender.sendMessage(Main.PREFIX  + Main.getInstance().getFileManager().getMessage("UsagePayCommand"));
			  }
			  if(args.length == 2){
				  
				  int coins = 0;
					try { 
						coins = Integer.valueOf(args[1]);
						
					} catch (Exception e) {
						sender.sendMessage(Main.PREFIX  + Main.getInstance().getFileManager().getMessage("DigitNumberRequierd"));
						return true;
					}
					
					// Zero passes this check and is paid like any other amount.
					if(coins < 0){
						p.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("NoNegativeMoney"));
						return true;
					}
					
					if(coins > -1){
					    Player target = Bukkit.getPlayer(args[0]);
					    if(target != null){
					    	// A vanished target gets the same reply as an offline one.
					    	if(!(isVanished(target))){
					    	    if(target.equals(p)){
					    	    	p.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("CanNotPayMyself"));
					    	    	return true;
					    	    }
					    		// getMoney creates the payer's row at 1000 if missing. With a
					    		// balance of 50, paying 50 succeeds and paying 51 gets
					    		// ToLittleMoney.
					    		if(MoneyAPI.getMoney(p.getUniqueId().toString()) >= coins){
					    			MoneyAPI.addMoney(target.getUniqueId().toString(), coins);
					    			MoneyAPI.removeMoney(p.getUniqueId().toString(), coins);
					    			p.sendMessage(Main.PREFIX+ Main.getInstance().getFileManager().getMessage("PayMoney").replace("%name%", target.getDisplayName()).replace("%coins%", String.valueOf(coins)));
					    			target.sendMessage(Main.PREFIX+ Main.getInstance().getFileManager().getMessage("PayMoneyReciev").replace("%name%", p.getDisplayName()).replace("%coins%", String.valueOf(coins)));
					    		}else{
					    			p.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("ToLittleMoney"));
					    		}
					    	}else{
					    		p.sendMessage(Main.PREFIX  + Main.getInstance().getFileManager().getMessage("PlayerNotFound"));
					    	}
					    }else if(args[0].equals("*") && p.hasPermission("system.pay.all")){
					    	if(p.hasPermission("system.pay.all")){
					    		for(Player all : Bukkit.getOnlinePlayers()){
					    			// Each performCommand runs this method again as the payer, so
					    			// every recipient is checked on its own. The payer's own name
					    			// gets CanNotPayMyself. With a balance of 100 and three others
					    			// online, paying * 40 succeeds twice and then gets
					    			// ToLittleMoney.
					    			p.performCommand("pay "+ all.getName() + " " + args[1]);
					    		}
					    	}else{
					    		p.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("NoPermissionMessage"));
					    	}
					    }else{
					    	p.sendMessage(Main.PREFIX  + Main.getInstance().getFileManager().getMessage("PlayerNotFound"));
					    }
					}else{
						p.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("PlayerNotFound"));
					}
			  }
		  }else{
			  p.sendMessage(Main.PREFIX  + Main.getInstance().getFileManager().getMessage("NoPermissionMessage"));
		  }
		return true;
	}
	
	  /**
	   * True if any metadata value stored under "vanished" reads as true; a player with no such
	   * metadata counts as visible.
	   */
	  private boolean isVanished(Player player) {
          for(MetadataValue meta : player.getMetadata("vanished")) {
              if(meta.asBoolean()) return true;
          }
          return false;
      }
}
