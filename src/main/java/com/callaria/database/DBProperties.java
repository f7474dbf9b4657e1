/*
 * Reads a database properties file through ResourceLocation and keeps its url, user, password and
 * driver. It accepts "username" or "uid" for the user, and "passwd" or "pass" for the password,
 * when the main key is absent. Construction either fills all four values or throws.
 */
package com.callaria.database;

import com.callaria.utils.ResourceLocation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DBProperties
{

	String url = "";
	String user = "";
	String pass = "";
	String driver = "";

	/**
	 * 构造函数
	 */
	public DBProperties(String fileName) throws Exception
	{
		loadProperties(fileName);
	}

	/**
	 * 加载属性文件
	 * 
	 * @param fileName
	 *            属性文件名
	 */
	private void loadProperties(String fileName)
	{
		try
		{

			// read property file
			Properties prop = new Properties();

			InputStream in = ResourceLocation.getInputStream(fileName);
			try
			{
				prop.load(in);
			}
			finally
			{
				// Closing in finally releases the stream even when load fails.
				in.close();
			}

			// get parameter
			url = prop.getProperty("url");

			user = prop.getProperty("user");
			if (user == null)
			{
				user = prop.getProperty("username");
				if (user == null)
					user = prop.getProperty("uid");
			}

			pass = prop.getProperty("password");
			if (pass == null)
			{
				pass = prop.getProperty("passwd");
				if (pass == null)
					pass = prop.getProperty("pass");
			}

			driver = prop.getProperty("driver");

			// Any value still missing after the fallbacks fails the whole file, with a message
			// naming it.
			if (url == null || user == null || pass == null || driver == null)
				throw new RuntimeException("配置文件错误:" + fileName);
		}
		catch (FileNotFoundException ex)
		{
			// Read failures become unchecked exceptions naming the file; the original exception is
			// not attached.
			throw new RuntimeException("没有找到数据库配置文件:" + fileName);
		}
		catch (IOException ex)
		{
			throw new RuntimeException("数据库配置文件读取错误:" + fileName);
		}
	}

	public String getURL()
	{
		return url;
	}

	public String getUser()
	{
		return user;
	}

	public String getPassword()
	{
		return pass;
	}

	public String getDriver()
	{
		return driver;
	}
}
