package com.callaria.common.web;

import javax.servlet.http.HttpServletResponse;

/**
 * 将response放到当前线程内
 * 
 */
public class ResponseThreadLocal {

	public final static ThreadLocal REQUEST = new ThreadLocal();

	public static HttpServletResponse getHttpServletResponse() {
		return (HttpServletResponse) REQUEST.get();
	}

	public static void setHttpServletResponse(HttpServletResponse response) {
		REQUEST.set(response);
	}
}
