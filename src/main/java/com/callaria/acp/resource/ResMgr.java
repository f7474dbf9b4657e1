/*
 * Loads ResMgr.properties once, in the static initializer, from this class's package on the class
 * path, and answers lookups from that table; if the file is missing the table stays empty and
 * every lookup returns its default.
 */
package com.callaria.acp.resource;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系统资源管理: 读取类路径上的 ResMgr.properties (UTF-8)
 */
public class ResMgr {
	private static final Log logger = LogFactory.getLog(ResMgr.class);

	private static final Properties res = new Properties();

	static {
		InputStream in = ResMgr.class.getResourceAsStream("ResMgr.properties");
		try {
			if (in != null) {
				// The explicit UTF-8 reader is needed because Properties.load on a raw stream
				// assumes ISO-8859-1.
				res.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			}
		} catch (Exception e) {
			logger.error("读取系统资源文件失败", e);
		}
	}

	/**
	 * 取资源值, 没有则返回def
	 */
	public static String getResource(String key, String def) {
		return res.getProperty(key, def);
	}

	/**
	 * 取资源中的文件名(相对于工作目录), 返回其完整路径
	 */
	public static String getFileName(String key, String def) {
		// A relative value is resolved against the JVM working directory; an absolute one comes
		// back as it is.
		return new File(getResource(key, def)).getAbsolutePath();
	}
}
