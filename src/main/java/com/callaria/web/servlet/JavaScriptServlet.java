/*
 * Serves a one-line JavaScript snippet for every request method. service sets the text/javascript
 * type, and writeBaseUrl writes a BASEURL variable holding the web application's context path, so
 * page scripts can build absolute URLs.
 */
package com.callaria.web.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JavaScriptServlet extends HttpServlet {
	/**
	 * MessageFormat reads '' as a literal single quote. A context path /app therefore yields var
	 * BASEURL='/app'; and the root context yields var BASEURL='';.
	 */
	private static final String BASEURL = "var BASEURL=''{0}'';";
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		//设置输出类型
		response.setContentType("text/javascript");
		
		//获取输出可写对象
		PrintWriter writer = response.getWriter();
		
		//输出项目根路径
		writeBaseUrl(request, writer);
		
	}
	private void writeBaseUrl(HttpServletRequest request, PrintWriter writer) {
		writer.print(MessageFormat.format(BASEURL, new String[]{request.getContextPath()}));
		writer.flush();
	}
}
