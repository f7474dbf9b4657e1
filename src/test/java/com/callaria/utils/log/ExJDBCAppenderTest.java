/*
 * Configures log4j from log4j-db.properties and checks that LogMessage events sent through the
 * appender named DB become rows of T_LOG. Rows are read back by module name, and the module
 * carries the current time so rows from earlier runs do not match. It covers the fields written,
 * the default type, quotes in the message, whether an exception was stored, buffering, skipping of
 * other events, and writing through the DBConnection pool once it is initialised.
 */
package com.callaria.utils.log;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.jdbc.JDBCAppender;
import org.junit.Test;

import com.callaria.database.DBConnection;

public class ExJDBCAppenderTest {

	// 按模块名读出日志行: 类型|用户|IP|消息|有无异常, 多行以分号分隔
	private static String rows(String module) throws Exception {
		// Uses the pool when DBConnection has been initialised; otherwise it opens an H2
		// connection directly.
		Connection conn = DBConnection.isInitConnections() ? DBConnection.getConnection() : DriverManager.getConnection("jdbc:h2:./db/callaria", "sa", "");
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT LOG_TYPE, USER_ID, IP_ADDR, MESSAGE, EXCEPTION FROM T_LOG WHERE MODULE_NAME = ? ORDER BY LOG_ID");
			ps.setString(1, module);
			ResultSet rs = ps.executeQuery();
			StringBuffer sb = new StringBuffer();
			while (rs.next())
				sb.append(rs.getString(1)).append('|').append(rs.getString(2)).append('|').append(rs.getString(3))
						.append('|').append(rs.getString(4)).append('|').append(rs.getString(5).length() > 0).append(';');
			return sb.toString();
		} finally {
			conn.close();
		}
	}

	@Test
	public void logMessagesBecomeRowsOfTheLogTable() throws Exception {
		PropertyConfigurator.configure(getClass().getResource("/log4j-db.properties"));
		try {
			Logger log = Logger.getLogger(ExJDBCAppenderTest.class);
			String module = "模块" + System.currentTimeMillis();
			log.info(new LogMessage().addType(LogType.TYPE_SYSTEM).addUserId("admin").addIpAddr("127.0.0.1")
					.addModuleName(module).addMessage("登录'成功'"));
			log.error(new LogMessage().addModuleName(module).addMessage("出错").addThrowable(new IllegalStateException("x")));
			// An unset type comes back as user and unset user and IP as empty text. The quotes in
			// the message are stored unchanged.
			assertEquals("sys|admin|127.0.0.1|登录'成功'|false;user|||出错|true;", rows(module));

			// 非 LogMessage 的事件不写库, 也不留在缓冲区: 缓冲区为2时第二条 LogMessage 还等在缓冲区
			String other = module + "b";
			((JDBCAppender) Logger.getRootLogger().getAppender("DB")).setBufferSize(2);
			log.info("普通消息");
			log.info(new LogMessage().addModuleName(other).addMessage("1"));
			log.info(new LogMessage().addModuleName(other).addMessage("2"));
			assertEquals("user|||1|false;", rows(other));

			// 应用已用 conf/database.properties 初始化 DBConnection: 写入并读回同一个连接池
			DBConnection.initConnections("conf/database.properties");
			String pooled = module + "c";
			((JDBCAppender) Logger.getRootLogger().getAppender("DB")).setBufferSize(1);
			log.warn(new LogMessage().addModuleName(pooled).addMessage("池"));
			assertEquals("user|||池|false;", rows(pooled));
			// 先前自建过连接, 池中取的连接也要还回池中
			assertEquals(0, DBConnection.getNumActive());
		} finally {
			// Restores the default log4j configuration so the DB appender does not reach other
			// tests.
			LogManager.resetConfiguration();
		}
	}
}
