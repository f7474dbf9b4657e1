/*
 * Sends SMS with an HTTP GET to a URL template from conf/SmsClient.properties, replacing the
 * ${phone} and ${msg} placeholders on each call. smsSend checks its inputs and builds the request
 * URL. It then checks that the URL's tel parameter and each comma-separated phone start with a
 * non-zero three-digit number, and runs the request on a lazily created HttpClient. Failures after
 * validation go through logErrAndClose, which logs at info level, calls destroy and returns false.
 * Only HTTP status 200 gives true.
 */
package com.callaria.smsclient;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>通过HTTP的GET方式调用短信发送URL发送短信.</p>
 * 
 */
public class HTTPGetSmsSender implements SmsSender{
	private static final Log logger = LogFactory.getLog(HTTPGetSmsSender.class);
	// 默认的GET请求发送URL形式
	private String url = "http://sms-gateway.example:2000/sms?tel=1860&phone=${phone}&passwd=changeme&msg=${msg}&type=sms_modem";
	private HttpClient client = null;
	
	private Socket socket;

	private PrintWriter writer;

	private BufferedReader reader;

	public HTTPGetSmsSender() {
		loadProp();
	}

	/**
	 * 加载属性文件conf/SmsClient.properties中的属性
	 *
	 */
	private void loadProp() {

		InputStream ins = null;

		try {
			ins = new FileInputStream("conf/SmsClient.properties");

			Properties props = new Properties();

			props.load(ins);	
			// If the key is missing, or the file cannot be read, the built-in default template
			// stays in use.
			url = props.getProperty("url", url);
			
		} catch (IOException e) {
			logger.error("加载conf/SmsClient.properties文件错误。", e);
		} finally {
			try {
				if (ins != null)
					ins.close();
			} catch (IOException e) {

			}
		}
	}


	/* (非 Javadoc)
	 * @see com.callaria.smsclient.SmsSender#init()
	 */
	public boolean init() throws SmsException {
		
		client = new HttpClient();

		return true;
	}

	/* (非 Javadoc)
	 * @see com.callaria.smsclient.SmsSender#smsSend(java.lang.String, java.lang.String)
	 */
	public boolean smsSend(String phone, String msg) throws SmsException {
		if (phone == null || phone.trim().length() == 0)
			throw new SmsException("手机号码不能为空.");
		if (msg == null || msg.length() == 0)
			throw new SmsException("发送消息不能为空.");
		String tel = "";
		int i = 0, flag = 0;

		// Spaces are removed before substitution, so "139 0000 0000" reaches the URL and the
		// checks below as "13900000000".
		phone = phone.replaceAll(" ","");
		

		// 在模板的副本上替换占位符,模板本身保持不变
		String reqUrl = url.replaceAll("\\$\\{phone\\}", phone);
		reqUrl = reqUrl.replaceAll("\\$\\{msg\\}", URLEncoder.encode(msg));

		GetMethod get = new GetMethod(reqUrl);		
		String queryStr = get.getQueryString();

		// The sender number is read back from the built query string. A template without a tel
		// parameter makes getParameter return "", and this throws.
		tel = getParameter(queryStr, "tel");
		if (tel == null || tel.length() == 0)
			throw new SmsException("发送手机号码不能为空.");
		
		String[] phones = phone.split(",");

		flag = 0;
		try {
			// The prefix "186" from "1860" parses to 186 and passes. A non-numeric prefix, a value
			// shorter than three characters, or "000" leaves flag at 0, and the send is refused
			// with false.
			flag = Integer.parseInt(tel.substring(0, 3));
		} catch (RuntimeException e) {
		}
		if (flag == 0) {
			if (logger.isInfoEnabled()) {
				logger.info("不合法的发送手机号码:" +tel);
			}
			return false ;
		}
		// Each comma-separated recipient is checked the same way. The first one that fails stops
		// the whole send, so nothing goes to the others.
		for (i = 0; i < phones.length; i++) {
			flag = 0;
			try {
				flag = Integer.parseInt(phones[i].substring(0, 3));
			} catch (RuntimeException e) {
			}
			if (flag == 0) {
				if (logger.isInfoEnabled()) {
					logger.info("不合法的手机号码:" + phones[i]);
				}
				return false;
			}
		}		
		
		if(client == null){
			init();
		}
		client.getParams().setSoTimeout(15000);
		client.setConnectionTimeout(15000);
		int status;
		try {
			try {
				status = client.executeMethod(get);
			} catch (IllegalArgumentException e) {
				// The passwd parameter is masked before the URL is logged.
				return logErrAndClose("无效的URL:" + reqUrl.replaceAll("passwd=[^&]*", "passwd=***"));
			} catch (UnknownHostException e) {
				return logErrAndClose("无效地址:" + get.getURI().getHost());
			} catch (ConnectTimeoutException e) {
				return logErrAndClose("连接目标地址" + get.getURI().getHost() + "超时");
			} catch (ConnectException e){
				return logErrAndClose("无法连接到" +get.getURI().getHost() + "的"
						+ get.getURI().getPort() + "端口");
			} catch (SocketTimeoutException e) {
				return logErrAndClose("成功连接端口:" + get.getURI().getPort()
						+ "\n但读取数据超时或HTTP协议错误");
			} catch (IOException e){
				return logErrAndClose("未知的通信输入输出错误");			
			} catch (Throwable e){
				return logErrAndClose("未知错误");
			}
		} catch (URIException ee) {
			// URIException can come from the getURI calls inside the catch blocks above, which is
			// why an outer try surrounds them.
			return logErrAndClose("取得URI失败");
		}
		if (status != HttpStatus.SC_OK)
			return logErrAndClose("短信网关返回HTTP状态:" + status);
		return true;
		
	}

	private String getParameter(String queryStr, String paraName) {
		// Finds the first occurrence of name= and returns the text up to the next & or the end of
		// the string. For "tel=1860&phone=139" and tel, the start is 0+4=4 and the end is 8,
		// giving "1860". A missing parameter is logged and yields "".
		int paraStartInx = queryStr
				.indexOf(paraName + "=");
		int paraEndInx = -1;
		if (paraStartInx == -1) {
			logErrAndClose("参数[" + paraName +"]不存在。");
			return "";
		}
		paraStartInx += paraName.length() + 1;
		paraEndInx = queryStr.indexOf("&", paraStartInx);
		if (paraEndInx == -1)
			paraEndInx = queryStr.length();
		return queryStr.substring(paraStartInx, paraEndInx);
	}

	private boolean logErrAndClose(String errInfo) {
		if (logger.isInfoEnabled()) {
			logger.info(errInfo);
		}
		destroy();
		return false;
	}

	public void destroy() {
		if (reader != null) {
			try {
				reader.close();
				reader = null;
			} catch (IOException e) {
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
			} catch (IOException e) {
			}
		}

	}
}
