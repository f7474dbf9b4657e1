/*
 * Runs the example web application in an embedded Jetty server, started once for the whole class,
 * and checks each web component over real HTTP. The http helper handles every request: it resolves
 * relative paths against base, carries a session cookie forward and returns the status, raw bytes
 * and UTF-8 body. The tests cover the Spring container handed to ApplicationManager, Struts 1,
 * WebWork and Struts 2 actions, JSP tags, the file servlets, the encoding filter, Cewolf charts,
 * library utilities and Hessian proxy errors. The static server and base fields are set in start,
 * so every test depends on start having run first.
 */
package com.callaria.example;

import static org.junit.Assert.*;

import com.callaria.base.bo.BaseUser;
import com.callaria.common.remote.RemoteAccessException;
import com.callaria.common.remote.impl.HessianRemoteProxyImpl;
import com.callaria.core.ApplicationManager;
import com.callaria.core.container.ComponentNotFoundException;
import com.callaria.core.container.Container;
import com.callaria.core.container.SpringContainer;
import com.callaria.cossweb.utils.IntegrationConfig;
import com.callaria.cossweb.utils.NavigatPathUtil;
import com.caucho.hessian.client.HessianRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 在 Jetty 中运行 example/, 经 HTTP 检查每个 Web 部件
 */
public class ExampleWebappTest {
	/**
	 * Shared by all tests, created in start and stopped in stop.
	 */
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// The server is started with port 0, and the real port is read back through
		// ExampleServer.port so that base always matches the running server.
		server = ExampleServer.start(0);
		base = "http://127.0.0.1:" + ExampleServer.port(server) + "/callaria";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Filled by http with the status code, the raw body bytes, the same bytes decoded as UTF-8,
	 * the connection for header checks, and the cookie to send with the next request.
	 */
	static class Res {
		int code;
		byte[] bytes;
		String body;
		HttpURLConnection conn;
		String cookie;
	}

	static Res http(String path, String cookie, String post) throws IOException {
		Res r = new Res();
		// Absolute URLs, such as the chart image links, are used as given; any other path is
		// appended to base.
		r.conn = (HttpURLConnection) new URL(path.startsWith("http") ? path : base + path).openConnection();
		if (cookie != null)
			r.conn.setRequestProperty("Cookie", cookie);
		if (post != null) {
			r.conn.setDoOutput(true);
			// Writing a body turns the request into a POST; the data goes out as ISO-8859-1 bytes,
			// so callers pass it already percent-encoded.
			r.conn.getOutputStream().write(post.getBytes("ISO-8859-1"));
		}
		// getResponseCode sends the request, and it has to come before any header or stream is
		// read.
		r.code = r.conn.getResponseCode();
		String set = r.conn.getHeaderField("Set-Cookie");
		// Keeps only the name=value part of a new Set-Cookie and drops attributes such as Path;
		// when no cookie is set, the caller's cookie is passed through, so a session lasts across
		// a chain of calls.
		r.cookie = set == null ? cookie : set.split(";")[0];
		// For statuses of 400 and above the body is on the error stream, which can be null; the
		// loop below treats a null stream as an empty body.
		InputStream in = r.code < 400 ? r.conn.getInputStream() : r.conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop stops at end of stream (-1), on a zero-byte read, or on a null stream.
		for (int n; in != null && (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		r.bytes = out.toByteArray();
		r.body = new String(r.bytes, "UTF-8");
		return r;
	}

	@Test
	public void startUpHandsSpringContainerToApplicationManager() throws Exception {
		ApplicationManager am = ApplicationManager.getInstance();
		Container container = am.getContainer();
		assertTrue(container instanceof SpringContainer);
		BaseUser user = (BaseUser) container.getComponent("user");
		assertEquals("管理员", user.getUserName());
		try {
			container.getComponent("noSuchBean");
			fail();
		} catch (ComponentNotFoundException e) {
			assertTrue(e.getMessage().indexOf("noSuchBean") >= 0);
		}
		// The anonymous object only has a setUser setter, so the assertion below shows that
		// autowiring called it with the user bean.
		Object holder = new Object() {
			BaseUser wired;
			public void setUser(BaseUser u) { wired = u; }
			public String toString() { return wired.getUserName(); }
		};
		container.autowireComponent(holder);
		assertEquals("管理员", holder.toString());
		// After reload the container must hand out a new user instance, which assertNotSame checks
		// against the instance fetched before.
		container.reload();
		assertNotSame(user, container.getComponent("user"));
		// 没有 license 文件: 读不到, 检查不通过
		assertEquals("License信息不存在", am.getLicErrorMsg());
		// The index page reports the same container and licence state that was checked directly
		// above.
		String page = http("/", null, null).body;
		assertTrue(page, page.indexOf("SpringContainer, 组件user: 管理员") > 0);
		assertTrue(page.indexOf("License: License信息不存在") > 0);
	}

	@Test
	public void struts1ActionNeedsSessionUserAndForwardsErrors() throws Exception {
		// Without a session user, hello.do shows a page that names the requested URL, including
		// its query string, in the toUrl span.
		Res r = http("/hello.do", null, null);
		assertTrue(r.body, r.body.indexOf("<span id=\"toUrl\">/hello.do</span>") > 0);
		assertTrue(http("/hello.do?a=1&b=2", null, null).body.indexOf(">/hello.do?a=1&b=2<") > 0);
		// login.do puts a user into the session, and its cookie lets the later hello.do calls
		// pass; fail=x makes the action show an error that contains x.
		r = http("/login.do", null, null);
		assertTrue(r.body.indexOf("已登录: 管理员") > 0);
		assertTrue(http("/hello.do", r.cookie, null).body.indexOf("信息: 你好, 管理员") > 0);
		assertTrue(http("/hello.do?fail=x", r.cookie, null).body.indexOf("错误:  操作失败: x") > 0);
	}

	@Test
	public void tagsPageListAndFormatEntities() throws Exception {
		// 23 rows at 10 per page make 3 pages, so page 2 holds rows 010 to 019; the keyword stays
		// percent-encoded in the pager links.
		String page = http("/list.jsp?page=2&keyword=%E4%B8%AD", null, null).body;
		// Splitting on <tr> gives one more piece than there are row tags, hence the minus one.
		assertEquals(10, page.split("<tr>").length - 1);
		assertTrue(page, page.indexOf("<tr><td>010</td><td>营业部10 &quot;…</td><td>2008-01-11</td></tr>") > 0);
		assertTrue(page.indexOf("<td>019</td>") > 0);
		assertTrue(page.indexOf("第2/3页 共23条") > 0);
		assertTrue(page.indexOf("<a href=\"list.jsp?page=1&keyword=%E4%B8%AD\">1</a> 2 "
				+ "<a href=\"list.jsp?page=3&keyword=%E4%B8%AD\">3</a>") > 0);
		// Page 3 holds the last 23 - 20 = 3 rows, 020 to 022.
		page = http("/list.jsp?page=3", null, null).body;
		assertEquals(3, page.split("<tr>").length - 1);
		assertTrue(page.indexOf("<td>022</td>") > 0);
		// 复用的标签实例不带上次请求的参数
		assertTrue(page, page.indexOf("<a href=\"list.jsp?page=1\">1</a> <a href=\"list.jsp?page=2\">2</a> 3") > 0);
		// 超过末页: 每次都是同一页, 没有行
		for (int i = 0; i < 2; i++) {
			// Asking twice checks that a page past the end stays empty on each request and is
			// still shown as 99 of 3.
			page = http("/list.jsp?page=99", null, null).body;
			assertEquals(0, page.split("<tr>").length - 1);
			assertTrue(page.indexOf("第99/3页 共23条") > 0);
		}
		// logic.jsp reports an empty items list, a user that is present, and whether the q
		// parameter was given.
		page = http("/logic.jsp?q=1", null, null).body;
		assertTrue(page.indexOf("items为空") > 0 && page.indexOf("items不为空") < 0);
		assertTrue(page.indexOf("user不为空") > 0 && page.indexOf("user为空") < 0);
		assertTrue(page.indexOf("q不为空") > 0);
		assertTrue(http("/logic.jsp", null, null).body.indexOf("q为空") > 0);
	}

	@Test
	public void javaScriptAndFileServlets() throws Exception {
		// base.js is generated with the context path as BASEURL.
		assertEquals("var BASEURL='/callaria';", http("/base.js", null, null).body);
		Res r = http("/example/download/readme.txt", null, null);
		assertEquals(200, r.code);
		// The download servlet sends files as application/octet-stream, while the view servlet
		// sends them inline as GBK HTML.
		assertTrue(r.conn.getContentType().startsWith("application/octet-stream"));
		assertEquals("callaria example: a file sent as a download\n", r.body);
		r = http("/example/view/index.html", null, null);
		assertEquals("text/html; charset=GBK", r.conn.getContentType());
		assertTrue(r.body.indexOf("a file shown inline") > 0);
		// 跳出根目录的路径 (即使指回根目录内) 和不存在的文件
		assertEquals(404, http("/example/view/../view/index.html", null, null).code);
		assertEquals(404, http("/example/download/../download/readme.txt", null, null).code);
		assertEquals(404, http("/example/download/none.txt", null, null).code);
		assertEquals(404, http("/example/view/none.html", null, null).code);
	}

	@Test
	public void encodingFilterSetsEncodingAndNoCache() throws Exception {
		// The POST value is percent-encoded; the page only shows it correctly if the filter set
		// UTF-8, and the same filter adds the Cache-Control header.
		Res r = http("/utils.jsp", null, "name=%E4%B8%AD");
		assertTrue(r.body, r.body.indexOf("<p id=\"encoding\">UTF-8 中</p>") > 0);
		assertEquals("No-Cache", r.conn.getHeaderField("Cache-Control"));
	}

	// chart.jsp 的各图片: 第一张是饼图 (数据键 key), 第二张是柱状图
	private static String[] chartImages(Res page) {
		// Collects exactly two src attributes in order, makes each an absolute URL on the test
		// server and unescapes &amp; so the query string works; a third src fails the test.
		Matcher m = Pattern.compile("src=\"([^\"]*)\"").matcher(page.body);
		String[] imgs = new String[2];
		for (int i = 0; i < imgs.length; i++) {
			assertTrue(page.body, m.find());
			imgs[i] = "http://127.0.0.1:" + ExampleServer.port(server) + m.group(1).replaceAll("&amp;", "&");
		}
		assertFalse(m.find());
		return imgs;
	}

	@Test
	public void cewolfRendersChartsFromStorage() throws Exception {
		Res page = http("/chart.jsp", null, null);
		String[] imgs = chartImages(page);
		for (int i = 0; i < imgs.length; i++) {
			// Each image request sends the page's cookie; bytes 1 to 3 of a PNG file are the ASCII
			// letters PNG.
			Res img = http(imgs[i], page.cookie, null);
			assertEquals(200, img.code);
			assertEquals("image/png", img.conn.getContentType());
			assertEquals("PNG", new String(img.bytes, 1, 3, "ISO-8859-1"));
		}
		// 图片只取一次; 再取和没有数据的键都得到 cewolf 的 JPEG 出错图片
		assertJpeg(http(imgs[1], page.cookie, null));
		// An unknown data key still produces a page with two images; only the first one is
		// fetched.
		page = http("/chart.jsp?key=none", null, null);
		assertJpeg(http(chartImages(page)[0], page.cookie, null));
	}

	/**
	 * Cewolf's error image comes back with status 200, type image/jpg and the JPEG start bytes
	 * 0xFF 0xD8.
	 */
	private static void assertJpeg(Res img) {
		assertEquals(img.body, 200, img.code);
		assertEquals("image/jpg", img.conn.getContentType()); // cewolf 自己的写法
		assertEquals((byte) 0xff, img.bytes[0]);
		assertEquals((byte) 0xd8, img.bytes[1]);
	}

	@Test
	public void webWorkExceptionBecomesExceptionResult() throws Exception {
		// An exception thrown by the WebWork action is mapped to a result page that shows its
		// message.
		assertTrue(http("/fail.ww", null, null).body.indexOf("异常: WebWork操作失败") > 0);
	}

	@Test
	public void struts2RendersFreemarkerAndFallsBackTo404() throws Exception {
		// greet.action renders a FreeMarker page with the greeting and the action name, and an
		// unknown action falls back to the 404 page.
		String page = http("/greet.action", null, null).body;
		assertTrue(page, page.indexOf("<p>你好, Struts 2</p><p>action: greet</p>") > 0);
		assertTrue(http("/missing.action", null, null).body.indexOf("页面不存在 (404)") > 0);
	}

	@Test
	public void libraryCallsInPage() throws Exception {
		// With pid=9 the page shows the request URL, the context URL, the thread-bound request,
		// the remote user and the navigation path.
		String page = http("/utils.jsp?pid=9", null, null).body;
		assertTrue(page.indexOf("<p id=\"url\">/callaria/utils.jsp?pid=9</p>") > 0);
		assertTrue(page.indexOf("<p id=\"context\">" + base + "</p>") > 0);
		assertTrue(page.indexOf("<p id=\"thread\">/callaria/utils.jsp true</p>") > 0);
		assertTrue(page.indexOf("<p id=\"remote\">admin</p>") > 0);
		// 2008年2月: 1日是星期五, 29天
		assertTrue(page.indexOf("二月") > 0);
		assertTrue(page.indexOf("<TD align = center>&nbsp;</TD><TD align = center>1</TD><TD align = center>2</TD></TR>") > 0);
		assertTrue(page.indexOf("<TD align = center>29</TD><TD align = center>&nbsp;</TD></TR>") > 0);
		// 名称转义为HTML
		String path = "<a href=\"utils.jsp?pid=-1\">全部机构</a>→<a href=\"utils.jsp?pid=0\">营业部0 &quot;东区&amp;西区&quot;</a>→"
				+ "<a href=\"utils.jsp?pid=1\">营业部1 &quot;东区&amp;西区&quot;</a>→<a href=\"utils.jsp?pid=4\">营业部4 &quot;东区&amp;西区&quot;</a>→营业部9 &quot;东区&amp;西区&quot;";
		assertTrue(page, page.indexOf("<p id=\"nav\">" + path + "</p>") > 0);
		// int 与 String 两种重载走出同一路径
		NavigatPathUtil nav = new NavigatPathUtil(new Org(0), "find", "utils.jsp?pid=");
		nav.setPid(-1, "全部机构");
		nav.buildNavigatPath(Org.class.getName(), "getName", "getPid", 9);
		assertEquals(path, nav.getNavigatPath());
		// IntegrationConfig returns the configured remote prefix and falls back to the given
		// default for a missing key.
		assertEquals("/callaria/hessian/", IntegrationConfig.getProperty("remote.prefix"));
		assertEquals("x", IntegrationConfig.getProperty("no.such.key", "x"));
	}

	@Test
	public void hessianProxyErrors() throws Exception {
		HessianRemoteProxyImpl impl = new HessianRemoteProxyImpl();
		try {
			// An unsupported URL scheme fails when the proxy is created, with a
			// RemoteAccessException that names the interface.
			impl.getRemoteProxy("no-such-protocol://127.0.0.1/x", BaseUser.class);
			fail();
		} catch (RemoteAccessException e) {
			assertTrue(e.getMessage().indexOf("com.callaria.base.bo.BaseUser") > 0);
		}
		// 代理创建时不连接, 调用时才发现服务不可达
		BaseUser user = (BaseUser) impl.getRemoteProxy("127.0.0.1", 1, "/callaria/hessian/", "user", BaseUser.class);
		try {
			user.getUserName();
			fail();
		} catch (HessianRuntimeException e) {
			// The first call to port 1 fails, and the Hessian exception's cause is the
			// ConnectException.
			assertTrue(e.getCause() instanceof ConnectException);
		}
	}
}
