/*
 * Lists the richest accounts to holders of system.top. The top N UUIDs are read from MONEY by
 * balance in descending order; N is 10 or a digits-only argument. Each is printed between a header
 * and a footer with its rank, a name from UUIDFetcher and its balance from MoneyAPI. Any exception
 * is printed to the log, and the listing stops there.
 */
package de.ralretec.money.commands;

import de.ralretec.money.api.MoneyAPI;
import de.ralretec.money.api.UUIDFetcher;
import de.ralretec.money.main.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class topCommand implements CommandExecutor{

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        if(!s.hasPermission("system.top")){
            s.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("NoPermissionMessage"));
            return true;
        }
        try {
    		int amount = 10;
    		if(args.length == 1){
    			// An empty argument passes isnumber, so parseInt then throws and the outer catch
    			// ends the command; digit strings beyond int range fail the same way.
    			if(isnumber(args[0])){
    				amount = Integer.parseInt(args[0]);
    			}else{
    				s.sendMessage(Main.PREFIX + Main.getInstance().getFileManager().getMessage("TopUsage"));
    				return true;
    			}
    		}
    		String query = "SELECT * FROM MONEY ORDER BY MONEY DESC LIMIT "+amount+";";
    		List<UUID> accounts = new ArrayList<UUID>();
    		ResultSet rs = null;
    		try {
    			rs = Main.mysql.query(query);
    			while(rs.next()){
    				UUID uuid = UUID.fromString(rs.getString("UUID"));
    				accounts.add(uuid);
    			}
    		}catch (SQLException e){
    			e.printStackTrace();
    		}finally {
    			try {
    				rs.close();
    			}catch (SQLException e){
    				e.printStackTrace();
    			}
    		}
    		s.sendMessage(Main.getInstance().getFileManager().getMessage("TopHeader"));
    		// Rank is the list position plus one, so the third UUID prints as 3 Place; the balance
    		// comes through MoneyAPI's cache, not from this query's row.
    		accounts.forEach(uuid -> s.sendMessage("§7" + (accounts.indexOf(uuid) + 1) + " Place : "+UUIDFetcher.getName(uuid)+" §eMoney: "+ MoneyAPI.getMoney(uuid.toString())));
    		s.sendMessage(Main.getInstance().getFileManager().getMessage("TopFooter"));
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * True when every character left after trimming passes Character.isDigit, so a minus sign or a
     * decimal point makes it false.
     */
    public boolean isnumber(String eingabe){
		boolean zahl = true;
		eingabe = eingabe.trim();
		char[] c = eingabe.toCharArray();

		for (int i = 0; i < eingabe.length(); i++) {
			if (!Character.isDigit(c[i])){
				zahl = false;
			}
		}
		return zahl;
	}
    
}
