/*
 * Holds integration settings loaded once, when the class is first used, from
 * conf/integration.properties relative to the working directory. Reads come from memory, and
 * saveProperty changes memory and then rewrites the whole file.
 */
package com.callaria.cossweb.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IntegrationConfig
{
	private static final Log logger = LogFactory.getLog(IntegrationConfig.class);

	private static final Properties props;

	private static final String integrationFile = "conf/integration.properties";

	static
	{
		props = new Properties();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(integrationFile);
			props.load(fis);
		}
		catch (Exception e)
		{
			// A missing or unreadable file is only logged, leaving props empty so every lookup
			// returns null or its default.
			logger.error("加载配置文件" + integrationFile + "失败.", e);
		}
		finally
		{
			try
			{
				if (fis != null)
					fis.close();
			}
			catch (IOException e)
			{

			}
		}
	}

	public static String getProperty(String key)
	{
		if (key == null)
			return null;

		return props.getProperty(key);
	}

	public static String getProperty(String key, String defVal)
	{
		// A null key yields null even when a default is given.
		if (key == null)
			return null;
		return props.getProperty(key, defVal);
	}

	public static void saveProperty(String key, String value) throws Exception
	{
		// The in-memory value changes before the write, so it stays changed if saveToFile throws.
		props.setProperty(key, value);

		saveToFile();
	}

	private static void saveToFile() throws Exception
	{
		FileOutputStream fs = null;
		try
		{
			fs = new FileOutputStream(integrationFile);
			props.store(fs, null);
		}
		finally
		{
			try
			{
				if (fs != null)
					fs.close();
			}
			catch (IOException e)
			{

			}
		}
	}

}
