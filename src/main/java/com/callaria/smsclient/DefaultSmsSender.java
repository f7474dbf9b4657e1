/*
 * Sends nothing: smsSend only writes the phone and message to the debug log, and init and destroy
 * keep no state.
 */
package com.callaria.smsclient;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 默认的的短信发送实现类,仅记录日志,不实际发送
 * </p>
 * 
 */
public class DefaultSmsSender implements SmsSender {
	private static final Log logger = LogFactory
			.getLog(DefaultSmsSender.class);

	public DefaultSmsSender() {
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

	
	/* (非 Javadoc)
	 * @see com.callaria.smsclient.SmsSender#smsSend(java.lang.String, java.lang.String)
	 */
	
	public boolean smsSend(String phone, String msg) throws SmsException {
		if(logger.isDebugEnabled())
			logger.debug("发送短信,Phone:" + phone + ",Msg:" + msg);
		// Always reports success, even for a null or empty phone or message, since no input is
		// checked.
		return true;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.callaria.smsclient.SmsSender#destroy()
	 */
	public void destroy() {
	}
}
