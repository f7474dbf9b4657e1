/*
 * Sends SMS messages to a gateway over one persistent TCP connection, reading server address, port
 * and timeout from conf/SmsClient.properties when the object is constructed. smsSend opens the
 * connection lazily through init, writes one text line per message and reads a one-line reply.
 * destroy tears down the shared socket, reader and writer, so the next send reconnects. Sends
 * share these fields, and a reply is matched to a message only because it is read right after that
 * message is written.
 */
package com.callaria.smsclient;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 短信服务器的发送客户端
 */
public class ZJGASmsSender implements SmsSender {
	private static final Log logger = LogFactory.getLog(ZJGASmsSender.class);
	/**
	 * 短信服务器IP地址
	 */
	private String serverIp = "10.118.1.138";

	/**
	 * 短信服务器端口
	 */
	private int serverPort = 1300;

	/**
	 * 设置读取超时时间，单位毫秒
	 */
	private int timeout = 20 * 1000; // 超时时间为20秒

	/**
	 * 用于和网关建立Socket通信的SOCKET
	 */
	private Socket socket;

	/**
	 * 通过此输出流向网关发数据(不是短信)
	 */
	private PrintWriter writer;

	/**
	 * 接收从网关返回的ACK(不是短信返回)
	 */
	private BufferedReader reader;

	/**
	 * 创建一个ZJGA的短信发送客户端
	 */
	public ZJGASmsSender() {
		loadProp();
	}

	/**
	 * 读取配置文件
	 */
	private void loadProp() {
		InputStream ins = null;

		try {
			ins = new FileInputStream("conf/SmsClient.properties");
			Properties props = new Properties();
			props.load(ins);
			// A missing key falls back to the given default, and a file that cannot be opened
			// leaves all three fields at their initial values.
			serverIp = props.getProperty("smsserverip", "10.118.1.138");
			try {
				// The port is parsed before the timeout, so a bad port leaves both at their
				// earlier values, while a bad timeout keeps the newly read port. The timeout key
				// is in seconds; for example, 30 becomes 30000 ms.
				serverPort = Integer.parseInt(props.getProperty("smsserverport", "1300"));
				timeout = Integer.parseInt(props.getProperty("timeout", "20")); // 从配置中读取超时时间
				timeout = timeout * 1000; // 毫秒
			} catch (NumberFormatException ex) {
			}

		} catch (IOException ex) {
			logger.error("加载conf/SmsClient.properties文件错误。", ex);
		} finally {
			try {
				if (ins != null) ins.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param phone
	 *            目标手机号码
	 * @param msg
	 *            短信消息
	 * @throws SmsException
	 * @return boolean
	 */
	public boolean smsSend(String phone, String msg) throws SmsException {
		if (phone == null || phone.length() == 0)
			throw new SmsException("手机号码不能为空.");

		// If any of the three is null there is no open connection, either on first use or after
		// destroy, so a new one is made here.
		if (reader == null || writer == null || socket == null) {
			// 如果在前面没有调用过init，待调用init()方法
			init();
		}

		// 发送命令到短信网关
		writer.println(createSms(phone, msg));
		// The PrintWriter is not auto-flushing, so the line reaches the socket only here; for
		// phone 123 and message hi the sent line is M=123,I=hi.
		writer.flush();

		// 接收短信网关回复的数据
		try {
			String rev = reader.readLine();
			// A null line means the gateway closed the stream, and dropping the connection lets
			// the next call reconnect through init.
			if (rev == null) {
				destroy();
				return false;
			}
			// Any reply other than exactly ACK counts as a refusal, but the connection stays open.
			if (!"ACK".equals(rev))
				return false;
			else
				return true;
		} catch (SocketTimeoutException ex) {
			destroy(); // 迟到的ACK不能留给下一条短信
			throw new SmsException("等待服务器回应超时!", ex);
		} catch (IOException ex) {
			destroy();
			throw new SmsException("未知的IO异常!", ex);
		}
	}

	/**
	 * 创建发送给短信网关认识的格式
	 * 
	 * @param phone
	 *            目标手机号码
	 * @param msg
	 *            短信内容
	 * @return 短信网关认识的格式
	 */
	private String createSms(String phone, String msg) {
		return new StringBuffer("M=").append(phone).append(",I=").append(msg).toString();
	}

	/**
	 * @exception SmsException
	 */
	public boolean init() throws SmsException {
		try {
			socket = new Socket();

			SocketAddress sa = new InetSocketAddress(serverIp, serverPort);
			// The same timeout bounds both connecting and each readLine in smsSend, where expiry
			// shows up as SocketTimeoutException.
			socket.connect(sa, timeout); // 设置建立连接时的超时
			socket.setSoTimeout(timeout); // 设置读取超时

			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new PrintWriter(socket.getOutputStream());
			return true;
		} catch (IOException ex) {
			throw new SmsException("与短信网关:" + serverIp + ",Port:" + serverPort + "建立链接失败!", ex);
		}
	}

	public void destroy() {
		// Each field is set to null only after its close succeeds, and smsSend checks for null to
		// decide whether to reconnect.
		if (reader != null) {
			try {
				reader.close();
				reader = null;
			} catch (IOException ex) {
			}
		}
		if (writer != null) {
			writer.close();
			writer = null;
		}
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException ex) {
			}
		}
	}
}
