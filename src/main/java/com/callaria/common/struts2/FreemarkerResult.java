/*
 * Renders FreeMarker results through the Struts 2 implementation. When rendering throws an
 * IOException, such as for a missing template, it logs the error and renders the fixed 404
 * template instead.
 */
package com.callaria.common.struts2;

import com.opensymphony.xwork2.ActionInvocation;

import freemarker.template.TemplateException;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FreemarkerResult extends
		org.apache.struts2.views.freemarker.FreemarkerResult {
	private final static Log logger = LogFactory
			.getLog(FreemarkerResult.class);
	private static final String ERROR_404 = "/common/404.ftl";
	
	public void doExecute(String location, ActionInvocation invocation)
			throws IOException, TemplateException {
		try {
			super.doExecute(location, invocation);
		} catch (IOException ex) {
			logger.error("找不到Freemarker模板", ex);
			// If the 404 template also fails, that exception propagates to the caller.
			super.doExecute(ERROR_404, invocation);
		} 
	}
}
