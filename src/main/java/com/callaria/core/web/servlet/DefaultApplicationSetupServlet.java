/*
 * When the servlet starts, builds a SpringContainer from the servlet context and registers it with
 * the ApplicationManager singleton; when the servlet is destroyed, closes that manager.
 */
package com.callaria.core.web.servlet;

import com.callaria.core.ApplicationManager;
import com.callaria.core.container.SpringContainer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 可以在应用启动时运行，如spring container 依赖注入
 * 
 */
public class DefaultApplicationSetupServlet extends HttpServlet {

	protected final static Log log = LogFactory
			.getLog(DefaultApplicationSetupServlet.class);

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
		try {
			SpringContainer container = new SpringContainer(servletConfig
					.getServletContext());
			ApplicationManager.getInstance().setContainer(container);
			log.info("SpringContainer Successful Create!");
		} catch (RuntimeException ex) {
			log.error("Create SpringContainer Exception !", ex);
			// Rethrowing as ServletException makes the servlet container treat initialization as
			// failed, instead of running with no container registered.
			throw new ServletException("Create SpringContainer Exception !", ex);
		}

	}

	public void destroy() {
		super.destroy();
		// Shutdown goes through the same ApplicationManager singleton that init registered the
		// container with.
		ApplicationManager.getInstance().close();
	}
}
