/*
 * Keeps player balances in a MONEY table reached through Main.mysql, with a static in-memory map
 * as a read cache. getMoney fills the map on first read, and setMoney writes the map and then the
 * table. addMoney and removeMoney read the current value through getMoney and store the result
 * through setMoney. getMoney, setMoney, addMoney and removeMoney first insert a row with 1000 when
 * none exists, then call themselves again.
 */
package de.ralretec.money.api;

import de.ralretec.money.main.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class MoneyAPI {
	
	// Cached balances, keyed by UUID string
	private static HashMap<String, Integer> chash = new HashMap<String, Integer>();
	
	/**
	 * True only when the first matching row has a non-null UUID; an SQLException is printed and
	 * reported as false.
	 */
	public static boolean playerExists(String uuid){
		try (ResultSet rs = Main.mysql.query("SELECT * FROM  `MONEY` WHERE  `UUID` = '"+uuid+"'")) {
			if(rs.next()){
				return (rs.getString("UUID") != null);
			}
			return false;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void createPlayer(String uuid){
		if (!playerExists(uuid)) {
			// Every new account starts at 1000.
			Main.mysql.update("INSERT INTO `MONEY`(`UUID`, `MONEY`) VALUES ('"+uuid+"','1000');");
		}	 		
	}
	
    /**
     * A missing row is created first with a balance of 1000; the recursive call then reads it
     * back. The result is cached; an SQLException is rethrown unchecked, so a failed read is
     * neither cached nor used as the balance.
     */
    public static Integer getMoney(String uuid){
        if(chash.containsKey(uuid)){
            return chash.get(uuid);
        }
        Integer i = 0;
        if(playerExists(uuid)){
            try (ResultSet rs = Main.mysql.query("SELECT * FROM MONEY WHERE UUID= '"+uuid+"'")) {
                rs.next();
				i = rs.getInt("money");
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }else{
            createPlayer(uuid);
            i = MoneyAPI.getMoney(uuid);
        }
        chash.put(uuid, i);
        return i;
    }

	public static void setMoney(String uuid, Integer Money){
		// Negative amounts are stored as 0, so setMoney(u, -5) leaves a balance of 0.
		if(Money < 0){
			Money = 0;
		}
		if(playerExists(uuid)){
            // The map is updated before the table, so later getMoney calls return this value
            // without a query.
            chash.put(uuid, Money);
			Main.mysql.update("UPDATE MONEY SET MONEY = '"+Money+"' WHERE UUID= '"+uuid+"';");
		}else{
			createPlayer(uuid);
			MoneyAPI.setMoney(uuid, Money);
		}
	}

	public static void addMoney(String uuid, Integer money){
		if(playerExists(uuid)){
			// The sum is taken in long and clamped by toIntRange, so MAX_VALUE plus 1 stays
			// MAX_VALUE instead of wrapping negative.
			MoneyAPI.setMoney(uuid, toIntRange(MoneyAPI.getMoney(uuid).longValue()+money));
		}else{
			createPlayer(uuid);
			MoneyAPI.addMoney(uuid, money);
		}
	}
	
	public static void removeMoney(String uuid, Integer money){
		if(playerExists(uuid)){
			// A result below zero is raised to 0 by setMoney: a balance of 100 minus 250 gives
			// -150, which is stored as 0.
			MoneyAPI.setMoney(uuid, toIntRange(MoneyAPI.getMoney(uuid).longValue()-money));
		}else{
			createPlayer(uuid);
			MoneyAPI.removeMoney(uuid, money);
		}
	}
	
	/**
	 * Clamps a long into int range, e.g. 3000000000 becomes 2147483647.
	 */
	private static Integer toIntRange(long value){
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
	}
	
}
