/*
 * Sends a message by running the CSmpp.exe program found in the working directory, with the phone
 * and text as command-line arguments, and treats exit code 0 as success. No setup or teardown is
 * needed: init always returns true and destroy does nothing.
 */
package com.callaria.smsclient;

import com.callaria.utils.ShellUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *调用本地短信发送接口程序发送短信
 */
public class JMCCSmsSender implements SmsSender {
	private static final Log logger = LogFactory
			.getLog(JMCCSmsSender.class);

	private static final String cmd = "CSmpp.exe";

	private String serverIp = "10.118.1.138";

	private int serverPort = 1300;

	private int timeout = 20000;
	public JMCCSmsSender(){
		loadProp();
	}
	
	private void loadProp(){
		
	}
	/* (non-Javadoc)
	 * @see com.callaria.smsclient.SmsSender#smsSend(java.lang.String, java.lang.String)
	 */
	public boolean smsSend(String phone, String msg) throws SmsException {
		if (phone == null || phone.length() == 0) {
			throw new SmsException("短信无法发送:手机号码为空!");
		}
		if (msg == null || msg.length() == 0) {
			throw new SmsException("短信无法发送:发送内容为空!");
		}
		File file = new File(cmd);
		if (!file.exists()) {
			throw new SmsException("短信无法发送:找不到短信发送接口程序"
					+ cmd);
		}

		java.lang.Process p = null;

		try {
			// Spaces are removed and double quotes turned into single quotes because the text is
			// joined into one command string; for example, "测试 测试" is sent as "测试测试".
			msg = msg.replaceAll(" ", "");

			msg = msg.replaceAll("\"", "'");
			
			p = ShellUtil.execProgram(
					new StringBuffer(cmd).append(" ").append(phone).append(" ")
							.append(msg).toString(), ".");

			String result = ShellUtil.getProcessResult(p, true);
			// Process exit value .
			if (p.exitValue() == 0)
				return true;
			else {
				// A non-zero exit returns false after logging the exit code and the program
				// output; only an IO failure throws.
				logger.error(new StringBuffer("result code=").append(
						p.exitValue()).toString());
				logger
						.error(new StringBuffer("短信发送错误,发送接口程序调用失败!\n")
								.append(result).toString());
				return false;
			}
		} catch (IOException ex) {
			throw new SmsException("短信发送错误,IO错误!", ex);
		}
	}

	public boolean init() {
		return true;
	}
	
	public void destroy() {
	}

	
	public static void main(String[] args) throws Exception {
		SmsSender s=new JMCCSmsSender();
		s.smsSend("137000000000", "测试 测试");
	}
}
