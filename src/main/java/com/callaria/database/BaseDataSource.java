/*
 * DataSource that forwards every call to a target DataSource, by default the pool held by
 * DBConnection, so code expecting a plain javax.sql.DataSource can use that pool.
 * setTargetDataSource swaps the target, and each later call goes to the new one.
 */
package com.callaria.database;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class BaseDataSource implements javax.sql.DataSource

{
	// 数据源对象
	private javax.sql.DataSource targetDataSource = null;

	/**
	 * Constructor for DataSource.
	 */
	public BaseDataSource()
	{
		try
		{
			// DBConnection must be initialized first; otherwise its SQLException is rethrown as a
			// RuntimeException with the cause attached.
			targetDataSource = DBConnection.getDataSource();
		}
		catch (SQLException e)
		{
			throw new RuntimeException("创建DataSource失败,可能数据库连接池没有初始化.", e);
		}
	}

	public BaseDataSource(javax.sql.DataSource targetDS)
	{
		targetDataSource = targetDS;
	}

	/**
	 * @see javax.sql.DataSource#getLoginTimeout()
	 */
	public int getLoginTimeout() throws SQLException
	{
		return targetDataSource.getLoginTimeout();
	}

	/**
	 * @see javax.sql.DataSource#setLoginTimeout(int)
	 */
	public void setLoginTimeout(int seconds) throws SQLException
	{
		targetDataSource.setLoginTimeout(seconds);
	}

	/**
	 * @see javax.sql.DataSource#getConnection()
	 */
	public Connection getConnection() throws SQLException
	{
		return targetDataSource.getConnection();
	}

	/**
	 * @see javax.sql.DataSource#getConnection(String, String)
	 */
	public Connection getConnection(String username, String password)
			throws SQLException
	{
		return targetDataSource.getConnection(username, password);
	}

	/**
	 * @see javax.sql.DataSource#getLogWriter()
	 */
	public PrintWriter getLogWriter() throws SQLException
	{
		return targetDataSource.getLogWriter();
	}

	/**
	 * @see javax.sql.DataSource#setLogWriter(PrintWriter)
	 */
	public void setLogWriter(PrintWriter out) throws SQLException
	{
		targetDataSource.setLogWriter(out);
	}

	/**
	 * Exposes the underlying DataSource for callers that need the pool itself rather than this
	 * wrapper.
	 */
	public javax.sql.DataSource getTargetDataSource()
	{
		return targetDataSource;
	}

	public void setTargetDataSource(javax.sql.DataSource source)
	{
		targetDataSource = source;
	}

	/**
	 * The JDBC wrapper and logger methods are forwarded too, so unwrap and isWrapperFor answer for
	 * the target, not for this class.
	 */
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
	{
		return targetDataSource.getParentLogger();
	}

	public Object unwrap(Class iface) throws SQLException
	{
		return targetDataSource.unwrap(iface);
	}

	public boolean isWrapperFor(Class iface) throws SQLException
	{
		return targetDataSource.isWrapperFor(iface);
	}
}
