/*
 * Base class for the custom JSP tags. setPageContext caches the request, response, writer and
 * session in fields before the tag's start method runs. The logging helpers prefix messages with
 * the concrete class name. The forward overloads either dispatch on the server or redirect, and
 * return the tag constant the caller should hand back to the container.
 */
package com.callaria.web.taglib;

import com.callaria.base.logs.LogManager;
import com.callaria.base.logs.LogWriter;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class BDTagSupport extends TagSupport {
	/**
	 * A single writer shared by every tag instance and by the static helpers.
	 */
	private static LogWriter lw = LogManager.getLogWriter();
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected JspWriter out;
	protected HttpSession session;

	/**
	 * The logged text is "@", the runtime class name, a newline and then the message.
	 */
	public void debug(String msg) {
		lw.debug(new StringBuffer("@").append(this.getClass().getName()).append("\n")
				.append(msg).toString());
	}
	public static void sdebug(String msg) {
		lw.debug(msg);
	}
	public void error(String msg, Throwable exp) {
		lw.error(new StringBuffer("@").append(this.getClass().getName()).append("\n")
				.append(msg).toString(), exp);
	}
	public static void serror(String msg, Throwable exp) {
		lw.error(msg, exp);
	}

	public void info(String msg) {
		lw.info(new StringBuffer("@").append(this.getClass().getName()).append("\n")
				.append(msg).toString());
	}

	public void warning(String msg) {
		lw.warning(new StringBuffer("@").append(this.getClass().getName()).append("\n")
				.append(msg).toString());
	}

	/**
	 * Copies each map entry into a request attribute, then forwards on the server side. SKIP_PAGE
	 * stops the rest of the page, because the target now owns the response. An empty URL, a
	 * missing request or any failure yields SKIP_BODY, and a failure is logged.
	 */
	protected int forward(String toUrl, Map args) {
		if (toUrl == null || "".equals(toUrl))
			return SKIP_BODY;

		if (request == null)
			return SKIP_BODY;

		try {
			if (args != null) {
				Iterator iter = args.keySet().iterator();
				String key;
				while (iter.hasNext()) {
					key = iter.next().toString();
					request.setAttribute(key, args.get(key));
				}
			}
			request.getRequestDispatcher(toUrl).forward(request, response);
			return SKIP_PAGE;
		} catch (Exception e) {
			error(e.getMessage(), e);
			return SKIP_BODY;
		}
	}

	/**
	 * Unlike the map overload, this stores the value in the session rather than the request,
	 * because a client redirect starts a new request. A null or empty key, or a null value, skips
	 * storing but still redirects.
	 */
	protected int forward(String toUrl, String key, Object value) {
		if (toUrl == null || "".equals(toUrl))
			return SKIP_BODY;
		if (response == null || request == null)
			return SKIP_BODY;
		try {
			if (key != null && !"".equals(key)) {
				if (value != null) {
					session.setAttribute(key, value);
				}
			}
			response.sendRedirect(toUrl);
			return SKIP_PAGE;
		} catch (Exception e) {
			error(e.getMessage(), e);
			return SKIP_BODY;
		}
	}

	/**
	 * Wraps the message in an li element under the session key "errMsg"; for example, "bad id"
	 * becomes "<li>bad id</li>".
	 */
	protected int forward(String toUrl, String errMsg) {
		return forward(toUrl, "errMsg", new StringBuffer().append("<li>")
				.append(errMsg).append("</li>").toString());
	}

	protected String getServletPath() {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		if (request == null)
			return "";
		return request.getServletPath();
	}

	/**
	 * The fields are refreshed each time the container assigns a page context, so a reused tag
	 * instance points at the current request.
	 */
	public void setPageContext(PageContext pageContext) {
		super.setPageContext(pageContext);
		request = (HttpServletRequest) pageContext.getRequest();
		response = (HttpServletResponse) pageContext.getResponse();
		out = pageContext.getOut();
		session = pageContext.getSession();
	}

}
