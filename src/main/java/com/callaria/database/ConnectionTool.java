/*
 * Opens one JDBC connection through DriverManager, without a pool. The settings come either from a
 * properties file read by DBProperties or from a Properties object with the keys driver, url, user
 * and password. getConnection returns that same connection on every call until close releases it
 * and clears the initialized flag.
 */
package com.callaria.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class ConnectionTool
{
	private boolean isConn = false;
	private String className = "oracle.jdbc.driver.OracleDriver";
	private Connection conn = null;

	/**
	 * 初始化数据库连接
	 * 
	 * @param dbPropFile
	 *            数据库连接属性文件名称（包括物理路径的）
	 * @throws Exception
	 */
	public void initConnections(String dbPropFile) throws Exception
	{
		try
		{
			init(dbPropFile);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// The original failure is only printed; callers receive this generic SQLException
			// without the cause.
			throw new SQLException("无法初始化数据库连接，请检查数据库连接配置！");
		}
	}

	public void initConnections(Properties dbProps) throws Exception
	{
		try
		{
			init(dbProps);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new SQLException("无法初始化数据库连接，请检查数据库连接配置！");
		}
	}

	public boolean isInitConnections()
	{
		return isConn;
	}

	/**
	 * 获取数据库连接
	 * 
	 * @return 返回连接
	 */
	public Connection getConnection() throws SQLException
	{
		// isConn becomes true only after a connection opens, so this throws until an init
		// succeeds.
		if (!isConn)
			throw new SQLException("数据库连接还没有初始化!");
		return conn;
	}

	public static void freeConnection(Connection conn) throws SQLException
	{
	}

	public void close() throws Exception
	{
		conn.close();
		conn = null;
		isConn = false;
	}

	private void init(String fileName) throws Exception
	{
		try
		{
			DBProperties props = new DBProperties(fileName);
			String driver = props.getDriver();
			String url = props.getURL();
			String user = props.getUser();
			String pass = props.getPassword();

			Class.forName(driver);

			conn = DriverManager.getConnection(url, user, pass);
			isConn = true;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * 初始化数据库连接
	 */
	private void init(Properties dbProps) throws Exception
	{
		try
		{
			// Unlike DBConnection, no fallback keys are tried here, so a missing "user" yields
			// null.
			String driver = dbProps.getProperty("driver");
			String url = dbProps.getProperty("url");
			String user = dbProps.getProperty("user");
			String pass = dbProps.getProperty("password");

			Class.forName(driver);

			conn = DriverManager.getConnection(url, user, pass);
			isConn = true;
		}
		catch (ClassNotFoundException e)
		{
			throw e;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
}
