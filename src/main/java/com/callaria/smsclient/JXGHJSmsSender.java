/*
 * Sends a message by calling a stored procedure with the phone and text as its two parameters,
 * reading the connection settings and the call statement from conf/SmsClient.properties. init
 * loads the file, connects and prepares the call into fields that smsSend reuses, and smsSend
 * initializes lazily when no connection exists. A failed send is not retried: resources are
 * released and SmsException is thrown, so the next send reconnects.
 */
package com.callaria.smsclient;

import com.callaria.utils.JDBCUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 新的短信发送接口 新的发送过程 1. 数据库的连接属性, 短信发送的存储过程语句包含在SmsClient.properties中
 * 2.手机号码以及消息内容当成创建预编译语句的参数
 */
public class JXGHJSmsSender implements SmsSender {

	private static final Log logger = LogFactory.getLog(JXGHJSmsSender.class);

	private static final String smsClient = "conf/SmsClient.properties";

	private Properties smsClientProps = null;

	private Connection connection = null;

	private CallableStatement cstmt = null;

	public boolean smsSend(String phone, String msg) throws SmsException {
		// Runs init on the first call or after destroy has cleared the connection; a false from
		// init means there is no connection and nothing is sent.
		if (connection == null && !init()) {
			return false;
		}
		try {
			cstmt.setString(1, phone);
			cstmt.setString(2, msg);
			cstmt.execute();
			return true;
		} catch (Throwable e) {
			logger.error("提交嘉兴短信失败。", e);
			// 如果数据库连接出了问题, 就销毁对象
			destroy();
			throw new SmsException("提交嘉兴短信失败,请查看配置。", e);
		}
	}

	public boolean init() throws SmsException {
		if (!loadProps()) {
			return false;
		}
		// Releases previous resources first, so repeated init calls do not leave the old
		// connection open.
		destroy();
		connection = getConnection();
		if (connection == null) {
			return false;
		}
		// Without a saveSmsSql entry, the two-argument send_sms procedure is called.
		String sql = smsClientProps.getProperty("saveSmsSql", "{call send_sms(?,?)}");
		try {
			cstmt = connection.prepareCall(sql);
		} catch (Throwable e) {
			logger.error("创建嘉兴短信预处理器失败.", e);
			destroy();
			throw new SmsException("创建嘉兴短信预处理器失败.请查看配置。", e);
		}
		return true;
	}

	private boolean loadProps() throws SmsException {
		InputStream ins = null;
		smsClientProps = new Properties();
		try {
			ins = new FileInputStream(smsClient);
			smsClientProps.load(ins);
		} catch (Throwable e) {
			logger.error(new StringBuffer("加载").append(smsClient).append("失败.")
					.toString(), e);
			smsClientProps = null;
			throw new SmsException("加载conf/SmsClient.properties失败.请查看配置。", e);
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

	/**
	 * JDBC创建mss到短信服务器的连接
	 * 
	 * @throws SmsException
	 */
	private Connection getConnection() throws SmsException {
		// Any Throwable is logged, clears resources and becomes SmsException, so init sees either
		// a connection or an exception.
		Connection connection = null;
		try {
			String driver = smsClientProps.getProperty("driver");
			String url = smsClientProps.getProperty("url");
			String user = smsClientProps.getProperty("username");
			String password = smsClientProps.getProperty("password");
			connection = JDBCUtil.createConnection(driver, url, user, password);
			return connection;
		} catch (Throwable e) {
			logger.error("创建到短信服务器的连接失败.", e);
			destroy();
			throw new SmsException("无法创建到短信服务器的连接,请查看配置。", e);
		}
	}

	public void destroy() {
		JDBCUtil.close(cstmt, connection);
		cstmt = null;
		connection = null;
	}

	public static void main(String[] args) throws SmsException {
		SmsSender sender = new JXGHJSmsSender();
		sender.init();
		sender.smsSend("13100000", "JX您好！");
	}
}
