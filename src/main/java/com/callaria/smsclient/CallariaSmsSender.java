/*
 * Sends an SMS through the client obtained from SMSClientFactory after checking that the phone and
 * message are non-empty. init and destroy keep no state, so an instance can be used right after
 * construction.
 */
package com.callaria.smsclient;

import com.callaria.util.sms.client.SMSClientFactory;

/**
 * 通过SMSClientFactory提供的客户端发送短信的实现类
 * 
 */
public class CallariaSmsSender implements SmsSender {

	public CallariaSmsSender() {
		super();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.callaria.smsclient.SmsSender#init()
	 */
	public boolean init() throws SmsException {
		return true;
	}

	
	/*
	 * (非 Javadoc)
	 * 
	 * @see com.callaria.smsclient.SmsSender#smsSend(java.lang.String,
	 *      java.lang.String)
	 */
	public boolean smsSend(String phone, String msg) throws SmsException {
		boolean result = false;
		if (phone == null || phone.length() == 0)
			throw new SmsException("短信无法发送:手机号码为空!");
		if (msg == null || msg.length() == 0)
			throw new SmsException("短信无法发送:发送内容为空!");
		try {
			// A return above zero counts as success, and zero or negative gives false. Any
			// exception becomes an SmsException carrying the phone number.
			result = SMSClientFactory.getInstance().getSMSClient().sendSMSToServer(phone, msg) > 0;
		} catch (Exception ee) {
			throw new SmsException("发送短信错误,手机号码:" + phone, ee);
		}

		return result;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.callaria.smsclient.SmsSender#destroy()
	 */
	public void destroy() {
	}
}
