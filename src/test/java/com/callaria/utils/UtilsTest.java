/*
 * Exercises the static helpers of the utils package: string and list conversions, field
 * validation, number formatting, sorting, digests, the Timestamp wrapper, XML helpers, NetUtil
 * against a real local socket, and both Cache implementations. Each test method groups the rules
 * of one or a few helpers and checks them with small literal inputs.
 */
package com.callaria.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

import com.callaria.common.xml.XmlUtil;
import com.callaria.utils.cache.Cache;
import com.callaria.utils.cache.EHCache;
import com.callaria.utils.cache.OSCache;

public class UtilsTest {

	@Test
	public void stringAndListRules() {
		assertTrue(StringUtil.isNullOrBlank(" "));
		// With the flag set to true, the text "NULL" comes back as empty text.
		assertEquals("", StringUtil.convertNull2Blank("NULL", true));
		assertEquals("ab", StringUtil.truncate("abc", 2));
		// Each of :, / and ? is replaced by -.
		assertEquals("a-b-c-", StringUtil.transitionFileName("a:b/c?"));
		// Replaces the characters from index 1 up to but not including 3, here "bc", with X.
		assertEquals("aXd", StringUtil.replace("abcd", "X", 1, 3));
		// toList splits on ';'. toString with no separator joins with a comma and gives empty text
		// for null.
		List list = ListUtil.toList("a;b");
		assertEquals("a, b", ListUtil.toString(list, ", "));
		assertEquals("a,b", ListUtil.toString(list));
		assertEquals("", ListUtil.toString(null));
		// Builds a map from the elements using the named property. A property that cannot be read
		// raises a RuntimeException with the message checked below.
		Map byLength = ListUtil.toMap(Arrays.asList(new String[] { "xy" }), "bytes");
		assertEquals(1, byLength.size());
		try {
			ListUtil.toMap(list, "noSuchField");
			fail();
		} catch (RuntimeException e) {
			assertEquals("获取属性noSuchField的值发生错误！", e.getMessage());
		}
	}

	@Test
	public void fieldValidatorRules() throws Exception {
		assertTrue(FieldValidator.isPositiveNumber("1.5"));
		assertFalse(FieldValidator.isPositiveNumber("-1"));
		assertFalse(FieldValidator.isPositiveInteger("1.5"));
		assertTrue(FieldValidator.checkIntegerRange("5", 1, 10));
		assertFalse(FieldValidator.checkIntegerRange("11", 1, 10));
		// 1.5 lies within 1..10 but is not an integer, so the range check fails.
		assertFalse(FieldValidator.checkIntegerRange("1.5", 1, 10));
		assertTrue(FieldValidator.isValidSnmpException(null, new javax.swing.JTextField("$.1.3.6!2*100+1"), "表达式"));
		// 未选中任何项的下拉框: 提示必须填写
		java.util.concurrent.FutureTask<Boolean> combo = new java.util.concurrent.FutureTask<Boolean>(
				() -> FieldValidator.textRequired(null, new javax.swing.JComboBox(), "类型"));
		// textRequired runs on its own thread because it blocks on a modal warning. answer closes
		// that warning with OK and returns its text, and the future then gives false.
		new Thread(combo).start();
		assertEquals("【类型】必须填写！", com.callaria.swing.util.Dialogs.answer(javax.swing.JOptionPane.OK_OPTION));
		assertFalse(combo.get());
	}

	@Test
	public void numbersSortingDigestsAndTimestamps() throws Exception {
		assertEquals("二\u039f\u039f四", NumberUtil.toSimpleChs(2004));
		assertEquals(1.3, NumberUtil.round(1.25, 1), 0);
		// 2.675 is stored as a double slightly below the half, yet round still gives 2.68, just as
		// 1.25 gives 1.3.
		assertEquals(2.68, NumberUtil.round(2.675, 2), 0);
		Locale old = Locale.getDefault();
		// The default locale is set to US so grouping and decimal marks are fixed. finally
		// restores it so other tests keep their own default.
		Locale.setDefault(Locale.US);
		try {
			assertEquals("1,234.50", NumberUtil.toMoney("1234.5"));
			// Empty input formats as zero.
			assertEquals("0.00", NumberUtil.toMoney(""));
		} finally {
			Locale.setDefault(old);
		}
		List l = new ArrayList(Arrays.asList(new String[] { "b", "a10", "a" }));
		assertEquals(Arrays.asList(new String[] { "a", "a10", "b" }), SortUtil.sortList(l));
		// Integers compare by value, so 2 sorts before 10, unlike text order where "10" comes
		// first.
		assertTrue(SortUtil.getInstance().getComparableComparator().compare(new Integer(2), new Integer(10)) < 0);
		// The well-known MD5 and SHA-1 digests of "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MessageUtil.generateMD5Msg("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", MessageUtil.generateSHA1Msg("abc"));
		assertEquals("", MessageUtil.generateMD5Msg(null));
		// An unknown algorithm name gives null, while a null input gives empty text.
		assertNull(MessageUtil.generateMsg("abc", "NO-SUCH"));
		// With a null second argument toString uses the yyyy-MM-dd HH:mm:ss form.
		Timestamp t = Timestamp.valueOf("2004-01-02 03:04:05", null);
		assertEquals("2004-01-02 03:04:05", t.toString());
		// setPattern changes only the output format of the same instant.
		t.setPattern("yyyyMMdd");
		assertEquals("20040102", t.toString());
		// compareTo returns 1 for a later date.
		assertEquals(1, t.compareTo(new java.util.Date(0)));
	}

	@Test
	public void timestampsWithOnePatternFormatInTwoThreads() throws Exception {
		final String[] wrong = new String[1];
		Thread[] threads = new Thread[2];
		for (int n = 0; n < threads.length; n++) {
			// Thread 0 formats the epoch and thread 1 formats 987654321000 ms, so the two expected
			// strings differ and interference between threads shows up as a wrong string.
			final long time = n * 987654321000L;
			threads[n] = new Thread() {
				public void run() {
					String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
					try {
						// Both threads stop early once either one records a mismatch or an
						// exception.
						for (int i = 0; i < 200000 && wrong[0] == null; i++) {
							String s = new Timestamp(time).toString();
							if (!expected.equals(s))
								wrong[0] = s + " 应为 " + expected;
						}
					} catch (RuntimeException e) {
						wrong[0] = e.toString();
					}
				}
			};
			threads[n].start();
		}
		for (int n = 0; n < threads.length; n++)
			threads[n].join();
		assertNull(wrong[0]);
	}

	@Test
	public void xmlOutputAndParsing() throws Exception {
		Map atts = new HashMap();
		atts.put("name", "产品");
		// A null attribute value is read back as empty text below.
		atts.put("empty", null);
		Element root = new Element("root");
		root.addContent(XMLUtil.map2Attributes(atts, "lic"));
		String xml = XMLUtil.getCompactXMLOutputter().outputString(new Document(root));
		// The compact outputter declares GBK encoding.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>"));
		assertTrue(xml, xml.contains("name=\"产品\""));
		assertEquals("产品", XMLUtil.getChildAttrValue(root, new String[] { "lic" }, "name"));
		// Finds the child whose name attribute is 产品. attributes2Map then returns the null value
		// as empty text.
		assertEquals("", XMLUtil.attributes2Map(XMLUtil.getChildByElementName(root, "name", "产品")).get("empty"));
		File f = File.createTempFile("xmlutil", ".xml");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("<cfg><item id=\"7\"/></cfg>");
		w.close();
		org.w3c.dom.Element item = (org.w3c.dom.Element) XmlUtil.parseXmlFile(f.getPath()).getElementsByTagName("item").item(0);
		assertEquals("7", XmlUtil.getAttr(item, "id"));
		try {
			// A missing attribute throws, because getAttr treats each attribute it reads as
			// required.
			XmlUtil.getAttr(item, "name");
			fail();
		} catch (Exception e) {
			assertEquals("元素[item]属性[name]是必须的。", e.getMessage());
		}
	}

	@Test
	public void netUtilAgainstALocalListener() throws Exception {
		// Port 0 lets the system pick a free port; the socket has backlog 1 and listens only on
		// loopback.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = server.getLocalPort();
		assertTrue(NetUtil.testConnect("127.0.0.1", port, 2000));
		server.close();
		// Once the socket is closed, the same port refuses connections.
		assertFalse(NetUtil.testConnect("127.0.0.1", port, 2000));
		// 192*2^24 + 168*2^16 + 0*2^8 + 2 = 3221225472 + 11010048 + 0 + 2 = 3232235522.
		assertEquals(3232235522L, NetUtil.transStringIpToLongIP("192.168.0.2"));
		assertEquals("192.168.0.2", NetUtil.transLongIpToStringIp(3232235522L));
		// An octet above 255 gives 0 instead of a number.
		assertEquals(0, NetUtil.transStringIpToLongIP("256.1.1.1"));
		assertTrue(NetUtil.isLocalAddress("127.0.0.1"));
	}

	@Test
	public void cachesPutGetRemove() {
		// Both caches must keep the same put, get and remove contract, and get of a key never
		// stored gives null.
		Cache[] caches = { EHCache.getInstance(), OSCache.getInstance() };
		for (int i = 0; i < caches.length; i++) {
			Cache c = caches[i];
			assertNotNull(c);
			c.putObject("temp.a", "A");
			assertEquals("A", c.getObject("temp.a"));
			c.removeObject("temp.a");
			assertNull(c.getObject("temp.a"));
			assertNull(c.getObject("never.put"));
		}
		// EHCache stores into the region named common of ehcache's singleton CacheManager.
		EHCache.getInstance().putObject("b", "B");
		assertNotNull(net.sf.ehcache.CacheManager.getInstance().getCache("common").get("b"));
	}
}
