/*
 * Servlet filter that decodes every request with a configurable charset and marks each response
 * Cache-Control: No-Cache before handing off to the inherited display-tag filtering. The charset
 * defaults to GBK unless the "Encoding" init parameter is set.
 */
package com.callaria.cossweb.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.displaytag.filter.ResponseOverrideFilter;

public class EncodingFilter extends ResponseOverrideFilter implements Filter
{
	private String encoding = "GBK";

	public void init(FilterConfig filterConfig)
	{
		String encodingParam = filterConfig.getInitParameter("Encoding");

		if (encodingParam != null)
			encoding = encodingParam;

		super.init(filterConfig);
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws IOException, ServletException
	{
		// The encoding only has effect if it is set before any request parameter is read, so it is
		// set first.
		request.setCharacterEncoding(encoding);
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		httpResponse.setHeader("Cache-Control", "No-Cache");
		super.doFilter(request, httpResponse, filterChain);
	}
}
