package com.callaria.base.resource;

import com.callaria.base.utils.BDProperties;
import com.callaria.utils.DateUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Configuration Manager: holds all settings of this app.
 * it load ApplicationConfig.properties file as inital database
 */

public class Configuration {

	private static final Log logger = LogFactory.getLog(Configuration.class);

	private final static BDProperties props;

	static {
		props = new BDProperties();
		InputStream ins = null;
		try {
			// The file is read from the classpath root. Any failure, including a missing file, is
			// caught below. props then keeps only what was loaded, so lookups fall back to null or
			// their defaults.
			ins = Configuration.class
					.getResourceAsStream("/ApplicationConfig.properties");
			props.load(ins);
			// The property listing is printed to System.out only when LOG.INFO is "true", ignoring
			// case.
			if (props.getProperty("LOG.INFO") != null
					&& props.getProperty("LOG.INFO").equalsIgnoreCase("true")) {
				logger
						.info("--------------ApplicationConfig---------------------");
				props.list(System.out);
				logger
						.info("----------------------------------------------------");
			}
		} catch (Throwable e) {
			logger.error(new StringBuffer(DateUtil.getNowTime()).append(
					" 错误/ApplicationConfig.properties不存在或者加载错误!").toString(), e);
		} finally {
			try {
				if (ins != null)
					ins.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean save() throws IOException {
		try {
			// The resource URL is turned into a file path. The file must be a plain file on disk,
			// and store overwrites it.
			String fname = URI.create(Configuration.class.getResource(
					"/ApplicationConfig.properties").toString()).getPath();
			OutputStream os = new FileOutputStream(fname);
			try {
				props.store(os, null);
			} finally {
				os.close();
			}
			return true;
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * The clone is a separate table, so changing the returned map does not change the
	 * configuration.
	 */
	public static Map getCopy() {
		return (Map) props.clone();
	}

	/**
	 * if the key is registed in configuration object
	 * 
	 * @return boolean,true for presenting
	 */
	public static boolean containsKey(String key) {
		// The key is not trimmed here, unlike getConfig. So " A" may be missing here yet still
		// found by getConfig.
		return props.containsKey(key);
	}

	public static void setConfig(String key, Object value) {
		if (key == null || value == null) {
			return;
		}
		// The key is stored untrimmed, but lookups trim the key. A key saved with surrounding
		// spaces cannot be read back by getConfig.
		props.put(key, value.toString());
	}

	/**
	 * get All registe keys
	 * 
	 * @return List the KeyValue List in configuration
	 */
	public static List getKeyList() {
		return new ArrayList(props.keySet());
	}

	/**
	 * get Configuration value by specified key String
	 * 
	 * @param key
	 *            String the specified key string
	 * @return String the value of the key
	 */
	public static String getConfig(String key) {
		if (key == null) {
			return null;
		}
		// Both key and value are trimmed. A value of only spaces becomes "", not null.
		String tmp = props.getProperty(key.trim());
		if (tmp != null) {
			tmp = tmp.trim();
		}
		return tmp;
	}

	/**
	 * get Configuration value by specified key String and deaultValue
	 * 
	 * @param key
	 *            String the specified key string
	 * @return String the value of the key
	 */
	public static String getConfig(String key, String defaultVal) {
		String tmp = getConfig(key);
		// The default applies only to a missing key. A blank value returns "".
		if (tmp == null) {
			return defaultVal;
		}
		return tmp;
	}

}
