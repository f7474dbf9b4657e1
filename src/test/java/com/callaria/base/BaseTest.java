/*
 * Tests the base module: configuration lookup, message resources, beans created from configured
 * class names, nested property access, error-message HTML, logging through BaseObject and
 * ExceptionTool, and the in-memory LOB classes. One test loads a private copy of MessageRes
 * through its own class loader, so that copy's static state comes from a properties file the test
 * chooses.
 */
package com.callaria.base;

import static org.junit.Assert.*;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import com.callaria.base.bean.BeanFactory;
import com.callaria.base.bean.PropertyUtil;
import com.callaria.base.bo.BaseObject;
import com.callaria.base.bo.ErrorMessages;
import com.callaria.base.lob.BlobImpl;
import com.callaria.base.lob.ClobImpl;
import com.callaria.base.resource.Configuration;
import com.callaria.base.resource.MessageRes;
import com.callaria.base.utils.ExceptionTool;

public class BaseTest {

	@Test
	public void configurationMessagesAndBeans() throws Exception {
		// The lookup is expected to ignore the spaces around the key.
		assertEquals("USER", Configuration.getConfig(" USER.SESSION "));
		assertEquals("/login.jsp", Configuration.getConfig("USER.LOGINPAGE"));
		assertEquals("x", Configuration.getConfig("NO.SUCH.KEY", "x"));
		assertTrue(Configuration.getCopy().containsKey("ENCODING"));
		assertNotNull(MessageRes.getMessage("empty.noNameAttribute"));
		// A class name registered under a key lets BeanFactory build an instance of it; a name
		// that cannot be loaded is expected to give null, not an exception.
		Configuration.setConfig("bean.list", "java.util.ArrayList");
		assertTrue(BeanFactory.getInstance().getBean("bean.list") instanceof ArrayList);
		Configuration.setConfig("bean.missing", "com.callaria.NoSuchClass");
		assertNull(BeanFactory.getInstance().getBean("bean.missing"));
		// "location.x" walks getLocation() and then getX(), which returns a double, hence Double
		// 3.
		assertEquals(new Double(3), PropertyUtil.getProperty(new Point(3, 4), "location.x"));
		// Each added message is expected to render as its own li line.
		ErrorMessages errs = new ErrorMessages(null);
		errs.addErrMsg("k", "出错了");
		assertEquals("<li>出错了</li>\n", errs.toString());
	}

	/** 另行装载一份 MessageRes, 其 ApplicationResources.properties 在 props 处 (null 为没有) */
	private static Class messageResWith(final URL props) throws Exception {
		// Child-first for MessageRes only: its class bytes are read from the parent's resource and
		// defined here, so its static initialiser runs again under this loader. Every other class
		// still comes from the parent.
		ClassLoader loader = new ClassLoader(BaseTest.class.getClassLoader()) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(MessageRes.class.getName()))
					return super.loadClass(name, resolve);
				try {
					byte[] b = Files.readAllBytes(Paths.get(getParent().getResource(name.replace('.', '/') + ".class").toURI()));
					return defineClass(name, b, 0, b.length);
				} catch (Exception e) {
					throw new ClassNotFoundException(name, e);
				}
			}

			// Only the properties lookup is redirected, and a null props makes the file look
			// absent through this loader.
			public URL getResource(String name) {
				return "ApplicationResources.properties".equals(name) ? props : super.getResource(name);
			}
		};
		// Passing true for initialize runs the static initialiser right away.
		return Class.forName(MessageRes.class.getName(), true, loader);
	}

	@Test
	public void messagesWithoutTheirFileOrInAFolderWithASpace() throws Exception {
		// With no properties file, a lookup is expected to give null rather than fail.
		assertNull(messageResWith(null).getMethod("getMessage", String.class).invoke(null, "empty.noNameAttribute"));
		// The folder name contains a space, which a file URL encodes, so save has to reach the
		// real file through that encoded path.
		File dir = new File(Files.createTempDirectory("base").toFile(), "a b");
		dir.mkdir();
		File f = new File(dir, "ApplicationResources.properties");
		FileWriter w = new FileWriter(f);
		w.write("k=v\n");
		w.close();
		Class res = messageResWith(f.toURI().toURL());
		res.getMethod("setMessage", String.class, Object.class).invoke(null, "k2", "v2");
		// save is expected to return TRUE and write the added key next to the one loaded from the
		// file.
		assertEquals(Boolean.TRUE, res.getMethod("save").invoke(null));
		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(f);
		saved.load(in);
		in.close();
		assertEquals("v", saved.get("k"));
		assertEquals("v2", saved.get("k2"));
	}

	@Test
	public void logLinesAreTimestampedAndFollowTheLevelSwitches() {
		StringWriter out = new StringWriter();
		WriterAppender app = new WriterAppender(new PatternLayout("%m%n"), out);
		// The appender is removed in finally so the root logger is left as it was for other tests.
		Logger.getRootLogger().addAppender(app);
		try {
			new BaseObject().warning("磁盘将满");
			new BaseObject().info("不应写出"); // LOG.INFO=false
			BaseObject.serror("连接失败", null);
			ExceptionTool.show("导出失败", new Exception("x"));
		} finally {
			Logger.getRootLogger().removeAppender(app);
		}
		String log = out.toString();
		// ts matches a yyyy-MM-dd HH:mm:ss timestamp; (?s) lets .* run across lines.
		String ts = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
		assertTrue(log, log.matches("(?s).*" + ts + "  警告  @com.callaria.base.bo.BaseObject\n磁盘将满.*"));
		assertTrue(log, log.matches("(?s).*" + ts + "  错误  连接失败.*"));
		// ExceptionTool.show is expected to frame the title between dashed lines.
		assertTrue(log, log.matches("(?s).*----" + ts + "-+\n----导出失败.*"));
		assertFalse(log.contains("不应写出"));
	}

	@Test
	public void lobsGiveBackWhatTheyHold() throws Exception {
		// Positions start at 1, as in JDBC: getSubString(2, 3) of "hello" is "ell", and
		// getBytes(2, 2) of 1,2,3,4 is 2,3.
		assertEquals("hello", new ClobImpl("hello").getSubString(1, 5));
		assertEquals("ell", new ClobImpl("hello").getSubString(2, 3));
		assertArrayEquals(new byte[] { 2, 3 }, new BlobImpl(new byte[] { 1, 2, 3, 4 }).getBytes(2, 2));
		assertEquals(4, new BlobImpl(new byte[4]).length());
		// Writing to a ClobImpl is expected to throw UnsupportedOperationException.
		try {
			new ClobImpl("a").setString(1, "b");
			fail();
		} catch (UnsupportedOperationException e) {
		}
	}
}
