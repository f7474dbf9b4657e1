/*
 * Starts an embedded Jetty server that serves the example/ directory as a web app under /callaria
 * and listens only on 127.0.0.1. main calls start, then port to print the URL, then joins the
 * server so the process keeps running until Jetty stops.
 */
package com.callaria.example;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * 在Jetty 9.4中以/callaria运行示例Web应用example/ (只监听127.0.0.1), 在项目目录中启动.
 * 类来自启动它的类路径 (target/classes, target/test-classes 及依赖).
 */
public class ExampleServer {

	public static Server start(int port) throws Exception {
		// displaytag 带来的 slf4j 1.4 太旧, Jetty 日志写到标准错误
		System.setProperty("org.eclipse.jetty.util.log.class", "org.eclipse.jetty.util.log.StdErrLog");
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext("example", "/callaria");
		// Parent-first class loading makes the web app use the classes of the launching class
		// path.
		webapp.setParentLoaderPriority(true);
		// 在 target/classes 中找 META-INF/callaria.tld
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/classes/?$");
		// Registers the JSP initializer as a context listener so JSP pages can be compiled.
		webapp.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
		server.setHandler(webapp);
		server.start();
		return server;
	}

	public static int port(Server server) {
		// Reads the bound port from the first connector, so when 0 is requested the real OS-chosen
		// port is returned.
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("http://127.0.0.1:" + port(server) + "/callaria/");
		server.join();
	}
}
