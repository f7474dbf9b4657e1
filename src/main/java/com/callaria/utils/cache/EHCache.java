package com.callaria.utils.cache;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Pattern;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends each key to a named ehcache region by matching it against the regex keys in
 * conf/ehcache.properties.
 */
public class EHCache implements Cache {

	private static final String EHCACHE_PROPERTIES = "conf/ehcache.properties";

	private static final String EHCACHE_CONFIG = "conf/ehcache.xml";

	private static Cache cache = null;

	private CacheManager manager = null;

	private Properties properties = null;

	private static final Log logger = LogFactory.getLog(EHCache.class);

	private EHCache() throws Exception {
		properties = new Properties();
		// Both paths are relative, so they resolve against the process working directory.
		FileInputStream in = new FileInputStream(EHCACHE_PROPERTIES);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		manager = CacheManager.create(EHCACHE_CONFIG);
	}

	/**
	 * Creates the instance lazily. It returns null if configuration fails, and a later call tries
	 * again.
	 */
	public static synchronized Cache getInstance() {
		if (cache != null)
			return cache;
		try {
			cache = new EHCache();
		} catch (Throwable t) {
			logger.warn("初始化EHCache失败", t);
			cache = null;
		}
		return cache;
	}

	/**
	 * gets an object from cache
	 * 
	 * @param key
	 *            the key for the cached object
	 * @return the cached object or <code>null</code>
	 */
	public Object getObject(String key) {
		// The region named in the properties file must also exist in ehcache.xml.
		net.sf.ehcache.Cache c = getEHCache(key);
		Element element = c.get(key);
		if (element == null)
			return null;
		return element.getObjectValue();
	}

	/**
	 * puts an object to cache
	 * 
	 * @param key
	 *            the key for the cache object
	 * @param object
	 *            the object to be cached
	 */
	public void putObject(String key, Object object) {
		net.sf.ehcache.Cache c = getEHCache(key);
		Element element = new Element(key, object);
		c.put(element);
	}

	/**
	 * removes the object from cache
	 * 
	 * @param key
	 *            the key for cached object
	 */
	public void removeObject(String key) {
		net.sf.ehcache.Cache c = getEHCache(key);
		c.remove(key);
	}

	private net.sf.ehcache.Cache getEHCache(String key) {
		String cacheName = getCacheName(key);
		net.sf.ehcache.Cache c = manager.getCache(cacheName);
		return c;
	}

	// 按属性文件中的正则表达式匹配缓存名, 无匹配时用"default"
	private String getCacheName(String cacheKey) {
		// Patterns must match the whole key. Properties iteration order is unspecified, so a key
		// that matches several patterns may go to any of their regions.
		for (Iterator iter = properties.keySet().iterator(); iter.hasNext();) {
			String keyPattern = (String) iter.next();
			Pattern pattern = Pattern.compile(keyPattern);
			if (pattern.matcher(cacheKey).matches())
				return properties.getProperty(keyPattern);
		}
		return "default";
	}
}
