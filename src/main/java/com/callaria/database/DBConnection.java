/*
 * Process-wide holder of a DBCP connection pool. Each initConnections overload (properties file,
 * Properties object or explicit settings) replaces the single static instance and builds its
 * BasicDataSource, opening one test connection so bad settings fail at once. getConnection and
 * getDataSource then serve that pool, and getConnection rebuilds it from the stored settings if
 * the pool is missing. Static counters track connections handed out and freed.
 */
package com.callaria.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DBConnection
{
    private static final Log logger = LogFactory.getLog(DBConnection.class);
	private String driver;
	private String url;
	private String user;
	private String password;
	/**
	 * The single live instance: every static method reads it, and each initConnections call
	 * replaces it.
	 */
	private static DBConnection dbConn;
	private static String type = "oracle";
	private BasicDataSource ds;
	/**
	 * These counters count calls and are never reset, so freeConnection with a null connection
	 * still counts as a release.
	 */
	private static long c_count = 0; //创建连接数
	private static long r_count = 0; //释放连接数

	private DBConnection()
	{
	}

	/**
	 * Initializes from conf/database.properties only when isInitConnections finds no usable pool,
	 * so an existing pool is kept.
	 */
	public static void defualtTestInit() throws Exception
	{
		if (!DBConnection.isInitConnections())
			initConnections("conf/database.properties");
	}

	/**
	 * 初始化数据库连接池
	 * 
	 * @param dbPropFile
	 *            数据库连接属性文件名称（包括物理路径的）
	 * @throws Exception
	 */
	public static void initConnections(String dbPropFile) throws Exception
	{
		try
		{
			dbConn = new DBConnection();
			dbConn.init(dbPropFile);
		}
		catch (Exception ex)
		{
			throw new Exception("无法连接目标数据库，请检查数据库连接配置是否正确！", ex);
		}
	}

	/**
	 * 初始化数据库连接池
	 * 
	 * @param dbProps
	 * @throws Exception
	 */
	public static void initConnections(Properties dbProps) throws Exception
	{
		try
		{
			dbConn = new DBConnection();
			dbConn.init(dbProps);
		}
		catch (Exception ex)
		{
			throw new Exception("无法连接目标数据库，请检查数据库连接配置是否正确！", ex);
		}
	}

	/**
	 * 初始化数据库连接池
	 * 
	 * @param driver
	 *            数据库驱动
	 * @param url
	 *            URL
	 * @param user
	 *            用户名
	 * @param password
	 *            密码
	 * @throws Exception
	 */
	public static void initConnections(String driver, String url, String user,
			String password) throws Exception
	{
		try
		{
			dbConn = new DBConnection();
			dbConn.init(driver, url, user, password);
		}
		catch (Exception ex)
		{
			throw new Exception("无法连接目标数据库，请检查数据库连接配置是否正确！", ex);
		}
	}

	/**
	 * 判断是否已数据库连接池是否已经初始化
	 */
	public static boolean isInitConnections()
	{

		// Initialization is judged by borrowing and closing a real connection, so a built pool
		// whose database is unreachable reports false.
		if (dbConn != null && dbConn.ds != null)
		{
			Connection conn = null;
			try
			{
				conn = dbConn.ds.getConnection();
			}
			catch (SQLException e)
			{
				return false;
			}
			finally
			{
				if (conn != null)
				{
					try
					{
						conn.close();
					}
					catch (SQLException e)
					{
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 获取一个数据库连接
	 * 
	 * @return 返回连接
	 */
	public static Connection getConnection() throws SQLException
	{
		if (dbConn == null || dbConn.ds == null)
		{
			if (dbConn == null)
				throw new SQLException("数据库连接配置信息还没有初始化,请先初始化.");
			try
			{
				// Reached only when an instance exists without a pool; the stored driver, url,
				// user and password rebuild it.
				dbConn.init(dbConn.driver, dbConn.url, dbConn.user, dbConn.password);
			}
			catch (Exception ex)
			{
				SQLException sqlex =  new SQLException("无法连接目标数据库，请检查数据库连接配置是否正确!");
				sqlex.initCause(ex);
				throw sqlex;
			}
		}
		// The count is taken before borrowing, so a failed borrow still counts as created.
		c_count++;
		if (logger.isDebugEnabled())
			logger.debug("获取连接数:" + c_count);
		return dbConn.getDBConnection();
	}

	/**
	 * 返回连接数据库连接池数据源
	 * 
	 * @return 数据源
	 * 
	 * @throws SQLException
	 */
	public static DataSource getDataSource() throws SQLException
	{
		if (dbConn == null)
			throw new SQLException("数据库连接配置信息还没有初始化!");
		if (dbConn.ds == null)
			throw new SQLException("数据库连接池还没有初始!");

		return dbConn.ds;
	}

	/**
	 * 在数据库连接池中获取1个连接
	 * 
	 * @throws SQLException
	 */
	private Connection getDBConnection() throws SQLException
	{
		if (ds == null)
			throw new SQLException("数据库连接配置信息还没有初始化!");
		return ds.getConnection();
	}

	public static void freeConnection(Connection conn) throws SQLException
	{
		if (conn != null)
			conn.close();
		r_count++;
		if (logger.isDebugEnabled())
			logger.debug("释放连接数:" + r_count);
	}

	/**
	 * 获取目标数据库的类型
	 */
	public static String getType()
	{
		return type;
	}

	public static void setType(String newType)
	{

		// "embeddb" is recorded as "mysql"; null leaves the current type unchanged.
		if ("embeddb".equalsIgnoreCase(newType))
		{
			type = "mysql";
		}

		else if (newType != null)
			type = newType;

	}

	/**
	 * 关闭连接池所有连接
	 */
	public static void close()
	{
		// Errors from closing the pool are ignored so shutdown continues.
		closeConnection();
		if (dbConn != null && dbConn.ds != null)
		{
			try
			{
				dbConn.ds.close();
			}
			catch (SQLException e)
			{
			}
		}
	}

	public static void closeConnection()
	{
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

			init(driver, url, user, pass);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * 初始化数据库的连接池
	 */
	private void init(Properties dbProps) throws Exception
	{
		try
		{
			String driver = dbProps.getProperty("driver");
			String url = dbProps.getProperty("url");
			String user = dbProps.getProperty("user");

			// The user falls back from "user" to "username" to "uid", and the password from
			// "password" to "passwd" to "pass", in the same order DBProperties uses.
			if (user == null)
			{
				user = dbProps.getProperty("username");
				if (user == null)
					user = dbProps.getProperty("uid");
			}

			String pass = dbProps.getProperty("password");
			if (pass == null)
			{

				pass = dbProps.getProperty("passwd");
				if (pass == null)
					pass = dbProps.getProperty("pass");
			}

			init(driver, url, user, pass);

		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	private void init(String driver, String url, String user, String password)
			throws Exception
	{
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;

		// Closes any pool this instance already has before building a new one, so reinitializing
		// leaves no old pool open.
		if (this.ds != null)
		{
			try
			{
				this.ds.close();
			}
			catch (SQLException e)
			{
			}
			this.ds = null;
		}
		ds = new BasicDataSource();
		ds.setDriverClassName(driver);
		ds.setUrl(url);
		ds.setUsername(user);
		ds.setPassword(password);

		// 设置连接池中并发连接的数量
		ds.setMaxWait(30000);
		// With maxWait at 30000 ms a borrow waits up to 30 seconds; a negative maxActive removes
		// the cap on active connections, and up to 30 idle connections are kept.
		ds.setMaxActive(-1);
		ds.setMaxIdle(30);
		
        // A validation query is set only for Oracle, detected by driver class or a "jdbc:oracle"
        // url.
        if (driver.equals("oracle.jdbc.driver.OracleDriver")
        		|| url.indexOf("jdbc:oracle") >= 0){
        		ds.setValidationQuery("select * from dual");
        }
        
		Connection conn = null;
		try
		{
			// Every caller of init invokes it on dbConn, so this borrows from the pool just built;
			// a failure propagates to initConnections.
			conn = dbConn.ds.getConnection();
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
				}
				catch (SQLException e)
				{
				}
			}
		}
	}
	
	public static long getCreateConnCount()
	{
		return c_count;
	}

	public static long getReleaseConnCount()
	{
		return r_count;
	}
	/**
	 * These report DBCP's live pool figures and throw unchecked when no pool exists.
	 */
	public static int getNumActive()
	{
		if (dbConn != null && dbConn.ds != null)
			return dbConn.ds.getNumActive();
		else
			throw new RuntimeException("数据库连接配置信息还没有初始化!");
	}
	
	public static int getNumIdle()
	{
		if (dbConn != null && dbConn.ds != null)
			return dbConn.ds.getNumIdle();
		else
			throw new RuntimeException("数据库连接配置信息还没有初始化!");
	}
	
	
}
