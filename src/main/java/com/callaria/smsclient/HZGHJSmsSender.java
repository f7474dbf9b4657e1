/*
 * Routes each message to one of two database-backed senders by the phone's first three digits:
 * prefixes below 135 go to the sender that reads suffixed key names such as url2 and saveSmsSql2,
 * and all others go to the one using the default keys. init and destroy act on both senders.
 */
package com.callaria.smsclient;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 根据手机号分发到第一个发送程序 OR
 * 第二个发送程序
 */
public class HZGHJSmsSender implements SmsSender {

	private JDBCSaveSmsSender cnMobile = null;

	private JDBCSaveSmsSender uniCom = null;

	private static final Log logger = LogFactory.getLog(HZGHJSmsSender.class);

	public HZGHJSmsSender() {
		cnMobile = new JDBCSaveSmsSender();
		uniCom = new JDBCSaveSmsSender();
		Properties keyProp2 = new Properties();
		keyProp2.setProperty("url", "url2");
		keyProp2.setProperty("driver", "driver2");
		keyProp2.setProperty("username", "username2");
		keyProp2.setProperty("password", "password2");
		keyProp2.setProperty("saveSmsSql", "saveSmsSql2");
		uniCom.setKeyProperties(keyProp2);
	}

	public boolean init() throws SmsException {
		// Each result is stored separately, so a false from the first sender still lets the second
		// initialize; an exception from either stops here.
		boolean cn = cnMobile.init();
		boolean uni = uniCom.init();
		return cn && uni;
	}

	public boolean smsSend(String phone, String msg) throws SmsException {
		if (phone == null || msg == null || phone.length() < 3
				|| msg.length() == 0) {
			return false;
		}
		int flag = 0;
		try {
			// Example: "13400000000" gives 134 and goes to the second sender, while "13800000000"
			// gives 138 and goes to the first. A non-numeric prefix leaves flag at 0 and is
			// rejected below.
			flag = Integer.parseInt(phone.substring(0, 3));
		} catch (NumberFormatException ignored) {
		}
		if (flag == 0) {
			if (logger.isInfoEnabled()) {
				logger.info(new StringBuffer("不合法的手机号码:").append(phone)
						.toString());
			}
			return false;
		}
		if (flag < 135) {
			try {
				return uniCom.smsSend(phone, msg);
			} catch (SmsException e) {
				throw new SmsException(new StringBuffer("发送短信错误,手机号码:")
						.append(phone).toString(), e);
			}
		} else {
			try {
				return cnMobile.smsSend(phone, msg);
			} catch (SmsException e) {
				throw new SmsException(new StringBuffer("发送短信错误,手机号码:")
						.append(phone).toString(), e);
			}
		}
	}

	public void destroy() {
		cnMobile.destroy();
		uniCom.destroy();
	}

	public static void main(String[] args) throws SmsException {
		SmsSender sender = new HZGHJSmsSender();
		sender.init();
		sender.smsSend("13400000000", "您好！");
	}
}
