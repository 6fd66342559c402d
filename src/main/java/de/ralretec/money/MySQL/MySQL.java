/*
 * Wraps one JDBC connection to a MySQL database on port 3306, opened once in the constructor, and
 * runs SQL text through it: update for statements that return no rows, query for SELECTs whose
 * result set the caller reads and closes.
 */
package de.ralretec.money.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL {

	private Connection con;

	public MySQL(String host, String database, String user, String password) {
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":3306/" + database, user, password);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(String qry) {
		try (Statement st = con.createStatement()) {
			st.executeUpdate(qry);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller reads and closes the result, which closes its statement too.
	 */
	public ResultSet query(String qry) {
		try {
			Statement st = con.createStatement();
			st.closeOnCompletion();
			return st.executeQuery(qry);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Gives null when the statement cannot be created or the query fails; the error is only
		// printed.
		return null;
	}

}
