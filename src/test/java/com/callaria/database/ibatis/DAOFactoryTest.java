/*
 * Exercises the iBATIS DAO layer end to end and the CLOB string result handler. The first test
 * starts the Spring context so the dataSource bean can be looked up, empties T_PERSON over a raw
 * connection, and then drives a PersonDao through the insert, get, findAll, update and delete
 * statements of its SQL map. The second test feeds a CLOB held in memory through a proxied
 * ResultGetter into StringHandlerCallback.
 */
package com.callaria.database.ibatis;

import static org.junit.Assert.*;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.callaria.utils.SpringUtil;
import com.ibatis.dao.client.DaoException;
import com.ibatis.sqlmap.client.extensions.ResultGetter;

import oracle.sql.CLOB;

public class DAOFactoryTest {

	/**
	 * Builds a row map keyed ID and NAME, the same keys the assertions later read back from query
	 * results.
	 */
	private static Map person(int id, String name) {
		Map m = new HashMap();
		m.put("ID", new Integer(id));
		m.put("NAME", name);
		return m;
	}

	@Test
	public void daoReadsAndWritesRowsThroughItsSqlMap() throws Exception {
		// The context is built only for its side effect and no reference is kept, so the
		// SpringUtil lookup on the next line relies on it having been started here.
		new ClassPathXmlApplicationContext("applicationContext.xml");
		Connection conn = ((DataSource) SpringUtil.getBean("dataSource")).getConnection();
		// Creating the table if it is absent and then deleting every row makes the test
		// repeatable, and the row counts below assume an empty table.
		conn.createStatement().execute("CREATE TABLE IF NOT EXISTS T_PERSON (ID INT PRIMARY KEY, NAME VARCHAR(50))");
		conn.createStatement().execute("DELETE FROM T_PERSON");
		conn.close();

		PersonDao dao = (PersonDao) DAOFactory.getDao(PersonDao.class);
		dao.insert("insert", person(1, "张三"));
		dao.insert("insert", person(2, "李四"));
		assertEquals("张三", ((Map) dao.queryForObject("get", new Integer(1))).get("NAME"));
		List all = dao.queryForList("findAll", null);
		assertEquals(2, all.size());
		assertEquals("李四", ((Map) all.get(1)).get("NAME"));
		// queryForMap keys each row by its ID column and takes NAME as the value, so Integer 2
		// maps to the second name inserted.
		assertEquals("李四", dao.queryForMap("findAll", null, "ID", "NAME").get(new Integer(2)));

		assertEquals(1, dao.update("update", person(2, "王五")));
		assertEquals("王五", ((Map) dao.queryForObject("get", new Integer(2))).get("NAME"));
		assertEquals(1, dao.delete("delete", new Integer(1)));
		assertNull(dao.queryForObject("get", new Integer(1)));
		// An update for an ID that does not exist affects zero rows and does not fail.
		assertEquals(0, dao.update("update", person(9, "无此人")));

		// 主键重复: 报错, 事务结束, 之后的调用照常
		try {
			dao.insert("insert", person(2, "重复"));
			fail("主键重复应报错");
		} catch (DaoException e) {
		}
		// ID 1 was deleted and ID 2 updated, so exactly one row left shows that the failed insert
		// added nothing and that the DAO still works.
		assertEquals(1, dao.queryForList("findAll", null).size());
	}

	@Test
	public void clobTextKeepsItsLineBreaks() throws Exception {
		// Mixes CRLF and bare LF endings, so an exact match shows both kinds come back unchanged.
		final String text = "第一行\r\n第二行\n";
		// The CLOB subclass serves the text from memory for its length and character stream, so no
		// database connection is needed.
		final CLOB clob = new CLOB() {
			public long length() {
				return text.length();
			}

			public Reader getCharacterStream() {
				return new StringReader(text);
			}
		};
		// The dynamic proxy answers every ResultGetter method with the same CLOB, whichever getter
		// the callback calls.
		ResultGetter getter = (ResultGetter) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ResultGetter.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return clob;
					}
				});
		assertEquals(text, new StringHandlerCallback().getResult(getter));
	}
}
