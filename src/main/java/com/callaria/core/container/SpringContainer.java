/*
 * Adapts a Spring web application context to the Container interface. The constructor creates and
 * starts the context through a ContextLoader, lookups go to getBean by name, reload refreshes the
 * context, and close gives the same ServletContext back to the loader to shut the context down.
 */
package com.callaria.core.container;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoader;

/**
 * 基于Spring Web应用上下文的组件容器,
 * 配置文件由context-param "contextConfigLocation"指定, 缺省为/WEB-INF/applicationContext.xml
 */
public class SpringContainer implements Container {
	private final ServletContext servletContext;

	private final ContextLoader loader = new ContextLoader();

	private final ConfigurableWebApplicationContext context;

	public SpringContainer(ServletContext servletContext) {
		this.servletContext = servletContext;
		context = (ConfigurableWebApplicationContext) loader
				.initWebApplicationContext(servletContext);
	}

	public Object getComponent(Object name) throws ComponentNotFoundException {
		try {
			// Any name object is turned into its string form; only a missing bean is translated,
			// and other bean errors pass through unchanged.
			return context.getBean(String.valueOf(name));
		} catch (NoSuchBeanDefinitionException e) {
			throw new ComponentNotFoundException("容器中不存在组件: " + name);
		}
	}

	public void reload() {
		context.refresh();
	}

	public void autowireComponent(Object component) {
		// Fills the properties of an object Spring did not create by matching property names to
		// bean names; false skips the dependency check.
		context.getAutowireCapableBeanFactory().autowireBeanProperties(
				component, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, false);
	}

	public void close() {
		loader.closeWebApplicationContext(servletContext);
	}
}
