/*
 * Log4j JDBC appender that borrows connections from the shared DBConnection pool. It falls back to
 * the parent's own connection when the pool returns null or throws. selfCreate records where the
 * current connection came from, so closeConnection releases it the matching way. flushBuffer
 * writes only events whose message is a LogMessage.
 */
package com.callaria.utils.log;

import com.callaria.database.DBConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 扩充JDBCAppender：使用com.callaria.database.DBConnection中的数据库连接池
 */
public class ExJDBCAppender extends JDBCAppender {
	// 当前Appender是否自己构造的数据库连接
	private boolean selfCreate = false;

	@Override
	protected void closeConnection(Connection conn) {
		if (selfCreate) {
			super.closeConnection(conn);
			return;
		}

		try {
			DBConnection.freeConnection(conn);
		} catch (Throwable t) {
		} // 忽略异常
	}

	@Override
	protected Connection getConnection() throws SQLException {
		Connection conn = null;
		try {
			conn = DBConnection.getConnection();
		} catch (Throwable t) {
		} // 如果出错，那么使用自己构造的数据库连接
		// Reset on every call, so the flag always describes the last connection handed out, which
		// closeConnection relies on.
		selfCreate = false;
		if (conn == null) {
			selfCreate = true;
			conn = super.getConnection();
		}
		return conn;
	}

	public void flushBuffer() {
		// Do the actual logging
		removes.ensureCapacity(buffer.size());

		for (Iterator i = buffer.iterator(); i.hasNext();) {
			try {
				LoggingEvent logEvent = (LoggingEvent) i.next();
				removes.add(logEvent);
				// Events with other message types are still added to removes, so they leave the
				// buffer without being written.
				if (logEvent.getMessage() instanceof LogMessage) {
					String sql = getLogStatement(logEvent);
					execute(sql);
				}
			} catch (SQLException e) {
				errorHandler.error("Failed to excute sql", e,
						ErrorCode.FLUSH_FAILURE);
			}
		}

		// remove from the buffer any events that were reported
		buffer.removeAll(removes);

		// clear the buffer of reported events
		removes.clear();
	}
}
