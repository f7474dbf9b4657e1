/*
 * Wraps the Struts 2 FilterDispatcher so that any exception raised while initialising or filtering
 * is logged with its stack trace. The exception is then rethrown as a ServletException with a
 * fixed message, keeping the original as its cause.
 */
package com.callaria.common.struts2;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilterDispatcher extends org.apache.struts2.dispatcher.FilterDispatcher{
	private static final Log logger = LogFactory.getLog(FilterDispatcher.class);

	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		try {
			super.doFilter(req, res, chain);
		} catch (Exception ex) {
			// Catching Exception also catches the parent's ServletException and IOException, so
			// callers only ever see the wrapped ServletException.
			logger.error("执行WEB主过滤器失败.", ex);
			throw new ServletException("因系统存在未知错误导致执行WEB主过滤器失败,请联系管理员.", ex);
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		try {
			super.init(filterConfig);
		} catch (Exception ex) {
			logger.error("初始化WEB主过滤器失败.", ex);
			throw new ServletException("初始化WEB主过滤器失败.", ex);
		}
	}
}
