package com.callaria.utils.cache;

import com.callaria.utils.ResourceLocation;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 代表oscache的cache实现
 */
public class OSCache implements Cache {

	/**
	 * oscache的属性
	 */
	private static final String PROPERTIES_FILENAME = "conf/oscache.properties";

	public static final String CACHE_REFRESH_PERIOD = "cache.fresh.period";

	public static final int DEFAULT_REFRESH_PERIOD = 1000;

	private static final Log logger = LogFactory.getLog(OSCache.class);

	private static Cache cache = null;

	private GeneralCacheAdministrator cacheAdmin = null;

	private OSCache() throws IOException {
		Properties properties = new Properties();
		InputStream in = ResourceLocation.getInputStream(PROPERTIES_FILENAME);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		cacheAdmin = new GeneralCacheAdministrator(properties);
	}

	/**
	 * Creates the instance lazily. It returns null when the properties cannot be read, and the
	 * next call retries.
	 */
	public static synchronized Cache getInstance() {
		if (cache == null) {
			try {
				cache = new OSCache();
			} catch (IOException e) {
				logger.warn("加载OSCache配置文件失败!");
				cache = null;
			}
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
		try {
			// Entries older than the refresh period, in seconds, count as stale. With the default
			// of 1000, an entry expires after about 16 minutes.
			return cacheAdmin.getFromCache(key, getFreshPeriod());
		} catch (NeedsRefreshException e) {
			logger.warn(e);
			cacheAdmin.cancelUpdate(key);
		}
		return null;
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
		cacheAdmin.putInCache(key, object);
	}

	/**
	 * removes the object from cache
	 * 
	 * @param key
	 *            the key for cached object
	 */
	public void removeObject(String key) {
		// Only a live entry is removed. For a stale one, getObject has already released the lock.
		Object object = getObject(key);
		if (object != null)
			cacheAdmin.removeEntry(key);
	}

	/**
	 * Read on every get. A non-numeric value throws NumberFormatException.
	 */
	private int getFreshPeriod() {
		String value = cacheAdmin.getProperty(CACHE_REFRESH_PERIOD);
		if (value == null)
			return DEFAULT_REFRESH_PERIOD;
		return Integer.parseInt(value);
	}
}
