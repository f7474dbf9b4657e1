/*
 * Holds the current HttpServletRequest per thread. A value stored with setHttpServletRequest is
 * visible only to getHttpServletRequest calls on the same thread, and the getter returns null if
 * nothing was set there.
 */
package com.callaria.common.web;

import javax.servlet.http.HttpServletRequest;

/**
 * 将HttpServletRequest放到当前线程内
 * 
 */
public class RequestThreadLocal {

	public final static ThreadLocal REQUEST = new ThreadLocal();

	public static HttpServletRequest getHttpServletRequest() {
		return (HttpServletRequest) REQUEST.get();
	}

	public static void setHttpServletRequest(HttpServletRequest request) {
		REQUEST.set(request);
	}
}
