/*
 * Sends a message by executing a configurable SQL statement whose first two parameters are the
 * phone number and the text. init reads conf/SmsClient.properties, opens a connection and prepares
 * the statement into fields that smsSend reuses. smsSend initializes lazily and rebuilds those
 * fields once after a failure, and destroy releases them. keyProp redirects the key names, so
 * several instances can read different settings from one file.
 */
package com.callaria.smsclient;

import com.callaria.utils.JDBCUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通过将短信内容写入数据库中发送短信
 */
public class JDBCSaveSmsSender implements SmsSender {

	private static final Log logger = LogFactory
			.getLog(JDBCSaveSmsSender.class);

	private static final String smsClient = "conf/SmsClient.properties";

	private Properties smsClientProps = null;

	private Connection connection = null;

	private PreparedStatement pstmt = null;

	/**
	 * Number of ${msg.blength} placeholders found in the configured SQL; each one is bound to the
	 * message's byte length.
	 */
	private int msgBLenPHCount = 0;

	private int msgLenPHCount = 0;

	// 从smsClientProps文件中获得数据库连接信息时所用键名的映射
	private Properties keyProp = new Properties();

	/**
	 * 设置配置键名的映射: 从smsClientProps读取配置时, 先用keyProp把默认键名(如url)
	 * 映射为实际键名(如url2), 没有映射时使用默认键名。
	 * 
	 * @param keyProp
	 */
	public void setKeyProperties(Properties keyProp) {
		if (keyProp != null) {
			this.keyProp = keyProp;
		}
	}

	/**
	 * 加载配置, 重新创建数据库连接和短信预处理语句
	 */
	public boolean init() throws SmsException {
		if (!loadProps()) {
			return false;
		}
		// Closes any previous statement and connection before opening new ones, so re-initializing
		// does not leave the old ones open.
		destroy();
		try {
			connection = getConnection();
		} catch (Exception e) {
			throw new SmsException("创建JDBC连接失败.", e);
		}
		if (connection == null) {
			throw new SmsException("JDBC连接为空,请查看配置是否正确.");
		}
		String sql = smsClientProps.getProperty(keyProp.getProperty(
				"saveSmsSql", "saveSmsSql"));
		if (sql == null) {
			destroy();
			throw new SmsException("配置中缺少短信保存语句"
					+ keyProp.getProperty("saveSmsSql", "saveSmsSql") + ".");
		}
		// 统计SQL中消息长度占位符的个数
		msgBLenPHCount = 0;
		msgLenPHCount = 0;
		// Each match moves the search past the token, so a token that appears twice counts 2.
		int idx = sql.indexOf("${msg.blength}");
		while (idx >= 0) {
			idx = sql.indexOf("${msg.blength}", idx + "${msg.blength}".length());
			msgBLenPHCount++;
		}
		idx = sql.indexOf("${msg.length}");
		while (idx >= 0) {
			idx = sql.indexOf("${msg.length}", idx + "${msg.length}".length());
			msgLenPHCount++;
		}
		sql = sql.replaceAll("\\$\\{msg.blength\\}", "?");
		sql = sql.replaceAll("\\$\\{msg.length\\}", "?");
		try {
			pstmt = connection.prepareStatement(sql);
		} catch (SQLException e) {
			logger.error("创建JDBC短信预处理器失败.", e);
			destroy();
			throw new SmsException("创建JDBC短信预处理器失败.", e);
		}
		return true;
	}

	/**
	 * Re-reads the file from the working directory so that a re-init picks up edited settings. On
	 * a read failure the properties are dropped and SmsException is thrown, so this never returns
	 * false.
	 */
	private boolean loadProps() throws SmsException {
		if (smsClientProps != null) {
			// 清空列表,这样防止替换配置的时候出现问题
			smsClientProps.clear();
		}
		InputStream ins = null;
		smsClientProps = new Properties();
		try {
			ins = new FileInputStream(smsClient);
			smsClientProps.load(ins);
		} catch (IOException e) {
			logger.error(new StringBuffer("加载").append(smsClient).append("失败.")
					.toString(), e);
			smsClientProps = null;
			throw new SmsException("加载短信发送配置文件失败.", e);
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException ignored) {
				}
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.callaria.smsclient.SmsSender#smsSend(java.lang.String, java.lang.String)
	 */
	public synchronized boolean smsSend(String phone, String msg)
			throws SmsException {
		// Lazy initialization: the first send, or the first send after destroy, builds the
		// connection and the statement.
		if (connection == null && !init()) {
			return false;
		}
		try {
			saveSms(phone, msg, connection);
			return true;
		} catch (Exception e) {
			logger.info("提交短信失败,再重试一次。", e);
			// 可能发生了问题，再来一次
			if (!init()) {
				return false;
			} else {
				try {
					saveSms(phone, msg, connection);
					return true;
				} catch (Exception e1) {
					logger.error("再次提交短信失败,请查看配置。", e1);
					throw new SmsException("提交短信失败,请查看配置。", e1);
				}
			}
		}
	}

	/**
	 * Parameter 1 is the phone and 2 is the text, followed by all byte-length parameters and then
	 * all character-length ones. For example, with one of each and msg "您好abc" under a UTF-8
	 * default charset, parameter 3 gets 9 and parameter 4 gets 5. The SQL must therefore place
	 * every ${msg.blength} before any ${msg.length}.
	 */
	private void saveSms(String phone, String msg, Connection connection)
			throws SQLException {
		pstmt.setString(1, phone);
		pstmt.setString(2, msg);
		int i = 1;
		for (; i <= msgBLenPHCount; i++) {
			pstmt.setInt(2+i, msg.getBytes().length);
		}
		for (; i <= msgLenPHCount + msgBLenPHCount; i++) {
			pstmt.setInt(2+i, msg.length());
		}
		pstmt.executeUpdate();
	}

	private Connection getConnection() throws Exception {
		Connection connection = null;
		try {
			String driver = smsClientProps.getProperty(keyProp.getProperty(
					"driver", "driver"));
			String url = smsClientProps.getProperty(keyProp.getProperty("url",
					"url"));
			String user = smsClientProps.getProperty(keyProp.getProperty(
					"username", "username"));
			String password = smsClientProps.getProperty(keyProp.getProperty(
					"password", "password"));
			// Any failure here clears existing resources and is rethrown for init to wrap in
			// SmsException.
			connection = JDBCUtil.createConnection(driver, url, user, password);
		} catch (Exception e) {
			logger.error("创建到短信服务器的JDBC连接失败.", e);
			destroy();
			throw e;
		}
		return connection;
	}

	private String getSmsNumber() {
		return smsClientProps.getProperty("smsNumber", "1860");
	}

	/**
	 * Nulling the fields makes the next smsSend call run init again.
	 */
	public void destroy() {
		JDBCUtil.close(pstmt, connection);
		pstmt = null;
		connection = null;
	}

	public static void main(String[] args) throws SmsException {
		SmsSender sender = new JDBCSaveSmsSender();
		sender.init();
		sender.smsSend("13100000", "您好阿呆abc！");
		sender.smsSend("13100001", "您好d123我靠！");
		sender.destroy();
	}
	
}
