/*
 * Declares a component container: lookup by name, reload of all components, autowiring of given
 * objects, and shutdown.
 */
package com.callaria.core.container;

public interface Container {
	public Object getComponent(Object name) throws ComponentNotFoundException;

	/**
	 * 重新加载所有组件
	 */
	public void reload();

	public void autowireComponent(Object component);

	/**
	 * 关闭容器
	 */
	public void close();
}
