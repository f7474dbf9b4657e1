/*
 * Keeps the Spring application context in a static field once Spring calls setApplicationContext
 * on this bean, so code outside the container can look up beans by name. Until then, getBean logs
 * a warning and returns null.
 */
package com.callaria.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringUtil implements ApplicationContextAware {
	private static final Log logger = LogFactory.getLog(SpringUtil.class);
	private static ApplicationContext context;

	public static ApplicationContext getContext() {
		return context;
	}

	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		logger.info("获取Spring ApplicationContext");
		SpringUtil.context = context;
	}

	public static Object getBean(String beanName) {
		if (context != null)
			return context.getBean(beanName);
		logger.warn("无法获取到Spring容器上下文");
		return null;
	}
}
