package com.callaria.base.resource;

import com.callaria.base.bo.BaseObject;
import com.callaria.base.utils.BDProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MessageResources: Message Resource Object
 * it loading ApplicationResources.properties from classpath
 * it used for product the language that bind with web client   
 */

public class MessageRes extends BaseObject {

	/**
	 * Built at declaration so the static block below can load into it.
	 */
	private final static BDProperties props = new BDProperties();

	static {
		InputStream ins = null;
		try {
			ins = MessageRes.class
					.getResourceAsStream("/ApplicationResources.properties");
			props.load(ins);
		} catch (Exception e) {
			// Only Exceptions are caught. An Error during loading makes MessageRes fail to
			// initialize. The message goes through BaseObject's static writer.
			serror("ApplicationResources.properties Not Found", e);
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
			// The resource must be a plain file on disk. store overwrites it.
			String fname = URI.create(MessageRes.class.getResource(
					"/ApplicationResources.properties").toString()).getPath();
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

	public static Map getCopy() {
		return (Map) props.clone();
	}

	/**
	 * The key is not trimmed here, unlike getMessage.
	 */
	public static boolean containsKey(String key) {
		return props.containsKey(key);
	}

	public static void setMessage(String key, Object value) {
		if (key == null || value == null) {
			return;
		}
		// The key is stored untrimmed while getMessage trims it, so a key with surrounding spaces
		// cannot be read back.
		props.put(key, value.toString());
	}

	/**
	 * get All registe keys
	 * 
	 * @return List the key List of the messages
	 */
	public static List getKeyList() {
		return new ArrayList(props.keySet());
	}

	/**
	 * get message value by specified key String
	 * 
	 * @param key
	 *            String the specified key string
	 * @return String the value of the key
	 */
	public static String getMessage(String key) {
		if (key == null) {
			return null;
		}
		// Key and value are trimmed. A value of only spaces returns "".
		String tmp = props.getProperty(key.trim());
		if (tmp != null) {
			tmp = tmp.trim();
		}
		return tmp;
	}

	/**
	 * get message value by specified key String and deaultValue
	 * 
	 * @param key
	 *            String the specified key string
	 * @return String the value of the key
	 */
	public static String getMessage(String key, String defaultVal) {
		String tmp = getMessage(key);
		if (tmp == null) {
			// The default applies only to a missing key, not to a blank value.
			return defaultVal;
		}
		return tmp;
	}

}
