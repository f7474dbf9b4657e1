/*
 * Cache contract: put, fetch and remove objects by String key.
 */
package com.callaria.utils.cache;

public interface Cache {
	public void putObject(String key, Object object);

	public Object getObject(String key);

	public void removeObject(String key);
}
