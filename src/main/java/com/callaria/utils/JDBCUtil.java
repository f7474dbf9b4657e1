/*
 * Opens JDBC connections after loading the driver class by name, and closes a statement and a
 * connection while ignoring their errors.
 */
package com.callaria.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC工具类
 */
public class JDBCUtil {

	public static Connection createConnection(String driver, String url, String user, String password)
			throws Exception {
		Class.forName(driver);
		return DriverManager.getConnection(url, user, password);
	}

	public static void close(Statement stmt, Connection conn) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
		}
		// Separate try blocks let the connection close even when closing the statement fails.
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
		}
	}
}
