/*
 * Covers the database layer using conf/database.properties: the DBConnection pool's counters and
 * closing, errors for a missing or incomplete settings file, the Sequence table counter including
 * use from two connections at once, and how Parameters joins condition fragments and values.
 * Sequence gets a proxy connection that records each prepared statement, so the test can check
 * that all of them were closed.
 */
package com.callaria.database;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.dbcp.PoolableConnection;
import org.junit.Test;

public class DatabaseTest {

	private static final String CONF = "conf/database.properties";

	@Test
	public void poolGivesFreesCountsAndCloses() throws Exception {
		DBConnection.initConnections(CONF);
		assertTrue(DBConnection.isInitConnections());
		// Counters are read before taking a connection, so only this test's single get and free
		// are compared.
		long created = DBConnection.getCreateConnCount(), freed = DBConnection.getReleaseConnCount();
		Connection conn = DBConnection.getConnection();
		assertEquals(1, DBConnection.getNumActive());
		DBConnection.freeConnection(conn);
		assertEquals(0, DBConnection.getNumActive());
		assertTrue(DBConnection.getNumIdle() > 0);
		assertEquals(created + 1, DBConnection.getCreateConnCount());
		assertEquals(freed + 1, DBConnection.getReleaseConnCount());
		conn = new BaseDataSource().getConnection();
		ResultSet rs = conn.createStatement().executeQuery("select 1+1");
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		// StringHandlerCallback 把池中语句的连接转换成 PoolableConnection
		assertTrue(conn.prepareStatement("select 1").getConnection() instanceof PoolableConnection);
		conn.close();
		// dbcp 1.2.2 关闭的 BasicDataSource 下次 getConnection 时重新打开
		DBConnection.close();
		assertTrue(DBConnection.isInitConnections());
	}

	@Test
	public void badSettingsAreReported() throws Exception {
		try {
			new DBProperties("conf/none.properties");
			fail();
		} catch (RuntimeException e) {
			assertEquals("没有找到数据库配置文件:conf/none.properties", e.getMessage());
		}
		File f = File.createTempFile("dbconf", ".properties");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		// The file has url, user and password but is still expected to be rejected as incomplete.
		w.write("url=jdbc:h2:mem:x\nuser=sa\npassword=\n");
		w.close();
		try {
			new DBProperties(f.getPath());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("配置文件错误"));
		}
		try {
			// A ConnectionTool that was never initialised must fail with SQLException.
			new ConnectionTool().getConnection();
			fail();
		} catch (SQLException e) {
		}
	}

	@Test
	public void sequenceCountsUpPerKey() throws Exception {
		ConnectionTool tool = new ConnectionTool();
		tool.initConnections(CONF);
		final Connection conn = tool.getConnection();
		// The sequence table is rebuilt from the classpath script so counts start from nothing.
		conn.createStatement().execute("DROP TABLE IF EXISTS sequence");
		conn.createStatement().execute("RUNSCRIPT FROM 'classpath:/sql/sequence.sql'");
		// 记下 Sequence 在连接上建的语句, 用完应都已关闭
		final List statements = new ArrayList();
		Sequence seq = new Sequence((Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Connection.class }, new InvocationHandler() {
					// Forwards every call to the real connection and keeps each PreparedStatement
					// it returns.
					public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
						Object o = m.invoke(conn, args);
						if (o instanceof PreparedStatement)
							statements.add(o);
						return o;
					}
				}));
		// currentval on a new key reads 0 without advancing; nextval then counts 1, 2, and each
		// key counts on its own.
		assertEquals(0, seq.currentval("order"));
		assertEquals(1, seq.nextval("order"));
		assertEquals(2, seq.nextval("order"));
		assertEquals(1, seq.nextval("user"));
		assertEquals(2, seq.currentval("order"));
		for (int i = 0; i < statements.size(); i++)
			assertTrue(((PreparedStatement) statements.get(i)).isClosed());

		// 两个连接同时取同一序列: 号码不重复
		final Set values = Collections.synchronizedSet(new HashSet());
		final List errors = Collections.synchronizedList(new ArrayList());
		Thread[] threads = new Thread[2];
		for (int i = 0; i < threads.length; i++) {
			// Each thread has its own ConnectionTool, so the two series of nextval calls run on
			// different connections.
			final ConnectionTool own = new ConnectionTool();
			own.initConnections(CONF);
			threads[i] = new Thread() {
				public void run() {
					try {
						Sequence s = new Sequence(own.getConnection());
						for (int j = 0; j < 100; j++)
							values.add(new Long(s.nextval("order")));
						own.close();
					} catch (Exception e) {
						errors.add(e);
					}
				}
			};
			threads[i].start();
		}
		for (int i = 0; i < threads.length; i++)
			threads[i].join();
		// Exceptions in the threads are gathered here, because they would not fail the test on
		// their own.
		assertEquals("[]", errors.toString());
		assertEquals(200, values.size());
		// 202 = the 2 taken earlier plus 100 from each thread.
		assertEquals(202, seq.currentval("order"));
		tool.close();
	}

	@Test
	public void parametersBuildTheCondition() {
		Date from = new Date(0), to = new Date();
		// A null value is expected to add its fragment but no value: four placeholders, three
		// values.
		Parameters p = new Parameters("is_enabled=?", Boolean.TRUE);
		p.addParameter(" and name=?", null);
		p.addParameter(" and created>?", from);
		p.addParameter(" and created<?", to);
		// The clone is extended without changing p's condition string.
		Parameters q = (Parameters) p.clone();
		q.addParameters(new Parameters(" and id in (?)", new Integer(7)));
		assertEquals("is_enabled=? and name=? and created>? and created<?", p.getParamStr());
		assertEquals(3, p.getValues().size());
		assertSame(from, p.getStartDate());
		assertSame(to, p.getEndDate());
		assertEquals(p.getParamStr() + " and id in (?)", q.getParamStr());
		assertEquals(new Integer(7), q.getValues().get(3));
	}
}
