/*
 * Sends messages through the SMEntry gateway API, whose init, submit and cleanup calls are static.
 * The constructor reads connection, sender and billing settings from conf/SmsClient.properties
 * over the field defaults. The entry field only records whether the static API is currently
 * initialized: init creates it, destroy clears it, and smsSend re-initializes whenever it is null.
 */
package com.callaria.smsclient;

import com.huawei.api.SMEntry;
import com.huawei.api.SMException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 使用华为短信接口发送短信
 * 
 */
public class LngaSmsSender implements SmsSender {
	private static final Log logger = LogFactory.getLog(LngaSmsSender.class);

	// 短信服务器ip
	private String serverIp = "203.0.113.10";

	// 认证用户
	private String serverUser = "CustomSMS";

	// 认证密码
	private String serverPass = "CHANGE_ME";

	// 企业将为自己设置的号码作为源地址显示在用户手机上
	// 若发送失败，请询问网关设备商怎么配置
	private String sourceAddr = "";

	// 是否需要状态报告：0为不需要，1为需要
	private int needStateReport = 0;

	// 业务代码
	private String serviceID = "SERVICE_ID";

	// 01：表示对目的号码计费
	// 02：表示对SP计费
	// 03：表示对目的号码免费
	// 默认是01
	private String feeType = "01";

	// 当feeType为01时，本字段表示对目的号码的收费值，单位为分
	// 当feeType为02时，本字段表示该信息对SP的收费值，单位为分
	// 当feeType为03时，本字段作废。
	// 默认是20
	private String feeCode = "20";

	private SMEntry entry;

	public LngaSmsSender() {
		loadProp();
	}

	/**
	 * 1. 短信程序初始化
	 * 
	 * 2. 建立和短信服务器的链接
	 */
	public boolean init() throws SmsException {
		try {
			if (entry == null) {
				entry = new SMEntry();
			}
			// Connects on every call, even when entry already exists; failures are logged and
			// reported as false rather than thrown.
			SMEntry.init(serverIp, serverUser, serverPass);
		} catch (SMException e) {
			if (logger.isErrorEnabled()) {
				logger.error("初始化短信接口错误.", e);
				logger.debug(new StringBuffer("错误类型:")
						.append(e.getErrorType()).append(",错误代码:")
						.append(e.getErrorCode()).append(",错误描述:")
						.append(e.getErrorDesc()).toString());
			}
			return false;
		}
		return true;
	}

	public boolean smsSend(String phone, String msg) throws SmsException {
		int result = 1;

		// At most two attempts: a successful submit breaks out, a first SMException clears the
		// session and continues, and a second one is thrown.
		for (int i = 0; i < 2; i++) {
			Date atTime = new Date();
			try {
				// After a failed attempt, destroy has cleared entry, so the second attempt
				// reconnects here.
				if (entry == null) {
					init();
				}

				result = SMEntry.submitShortMessage(atTime, sourceAddr, phone,
						msg, needStateReport, serviceID, feeType, feeCode);

			} catch (SMException e) {
				if (logger.isErrorEnabled()) {
					logger.error(new StringBuffer("发送短信错误,手机号码:")
							.append(phone).toString(), e);
					logger.debug(new StringBuffer("错误类型:")
							.append(e.getErrorType()).append(",错误代码:")
							.append(e.getErrorCode()).append(",错误描述:")
							.append(e.getErrorDesc()).toString());
				}
				result = -1;
				// 失败后销毁这次的连接，这样也可以解决程序空闲后再次发送不了的问题；
				// 失败后，能够再次尝试。
				destroy();
				if (i == 0) {
					continue;
				}
				throw new SmsException(new StringBuffer("发送短信错误,手机号码:")
						.append(phone).append("错误类型:").append(e.getErrorType())
						.append(",错误代码:").append(e.getErrorCode()).append(
								",错误描述:").append(e.getErrorDesc()).toString(), e);
			}
			break;
		}

		// A submit result of 0 or more counts as sent; a negative result returns false.
		if (result >= 0) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("成功的发送短信到手机:").append(phone)
						.toString());
			}
			return true;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("发送短信到手机:").append(phone).append(
						"失败.").toString());
			}
			return false;
		}
	}

	public void destroy() {
		// Cleanup runs only when a session is recorded, and entry is cleared even if cleanup
		// fails, so the next send will init again.
		if (entry != null) {
			try {
				SMEntry.cleanUp();
			} catch (SMException e) {
				// 失败了就算了吧
			}
			entry = null;
		}
	}

	/**
	 * Each setting falls back to the field default when its key is absent; if the file cannot be
	 * read, all defaults stay and only an error is logged.
	 */
	private void loadProp() {
		InputStream ins = null;
		try {
			ins = new FileInputStream("conf/SmsClient.properties");
			Properties props = new Properties();
			props.load(ins);
			serverIp = props.getProperty("smsserverip", "203.0.113.10");
			serverUser = props.getProperty("serverUser", "CustomSMS");
			serverPass = props.getProperty("serverPass",
					"CHANGE_ME");
			sourceAddr = props.getProperty("sourceAddr", "");
			serviceID = props.getProperty("serviceID", "SERVICE_ID");
			feeType = props.getProperty("feeType", "01");
			feeCode = props.getProperty("feeCode", "20");
			try {
				// A non-numeric value leaves needStateReport at its previous value, 0 by default.
				needStateReport = Integer.parseInt(props.getProperty(
						"needStateReport", "0"));
			} catch (NumberFormatException ignored) {
				// 1.手机收到信息的时候还会收到接收成功的短信
				// 0.手机不会收到该短信
			}
		} catch (IOException e) {
			logger.error("加载conf/SmsClient.properties文件错误。", e);
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException ignored) {
			}
		}
	}
}
