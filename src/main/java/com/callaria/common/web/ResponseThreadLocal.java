/*
 * Holds the current HttpServletResponse per thread. A value stored with setHttpServletResponse is
 * seen only by getHttpServletResponse on the same thread, and the getter returns null when nothing
 * was set.
 */
package com.callaria.common.web;

import javax.servlet.http.HttpServletResponse;

/**
 * 将response放到当前线程内
 * 
 */
public class ResponseThreadLocal {

	public final static ThreadLocal RESPONSE = new ThreadLocal();

	public static HttpServletResponse getHttpServletResponse() {
		return (HttpServletResponse) RESPONSE.get();
	}

	public static void setHttpServletResponse(HttpServletResponse response) {
		RESPONSE.set(response);
	}
}
