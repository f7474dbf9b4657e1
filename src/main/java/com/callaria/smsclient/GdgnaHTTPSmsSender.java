/*
 * Sends SMS through a UserSendInf HTTP client whose gateway URL and two-level login come from
 * conf/SmsClient.properties, read once by the constructor. init creates the client on first use
 * and logs in on each call. smsSend calls init when no client exists. destroy only drops the
 * reference, so the next send builds and logs in a new client.
 */
package com.callaria.smsclient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sms.usersendinf.UserSendInf;

/**
 * 通过UserSendInf(HTTP接口)发送短信的实现类
 * 
 */
public class GdgnaHTTPSmsSender implements SmsSender {
	private static final Log logger = LogFactory
		.getLog(GdgnaHTTPSmsSender.class);
	// 网关地址
	private String url = "";
	// 第一级登陆名
	private String loginName = "";
	// 第二级登陆名
	private String userName = "";
	// 密码
	private String password = "";

	private UserSendInf userSendInfo; // 短信发送对象

	public GdgnaHTTPSmsSender() {
		super();
		loadProp();
	}

	/**
	 * 初始化短信接口,<br>
	 * 成功返回true,失败记录日志并返回false<br>
	 * 使用完毕后请调用destroy()方法<br>
	 * 
	 */
	public boolean init() throws SmsException {
		try {
			if(userSendInfo == null){
							userSendInfo = new UserSendInf(url);
			}
			userSendInfo.login(loginName, userName, password);
			return true;
		} catch (Exception e) {
			if(logger.isErrorEnabled()){
				logger.error("初始化短信接口错误.",e);
				logger.debug("错误信息:" + e.getMessage());
			}
			return false;
		}
	}

	/**
	 * 发送短信
	 */
	public boolean smsSend(String phone, String msg) throws SmsException {
		boolean success = false;
		if(userSendInfo == null){
			init();
		}
		try{
			// The boolean returned by the gateway is passed straight back as the result of
			// smsSend.
			success = userSendInfo.send(phone, msg);							
		}catch(Exception ee){
			if(logger.isErrorEnabled()){
				logger.error("发送短信错误,手机号码:" + phone, ee);
				logger.debug("发送短信错误,手机号码:" + phone, ee);
			}		
			// Dropping the client after a failed send makes the next smsSend create and log in a
			// fresh one.
			destroy();
			throw new SmsException("发送短信错误,手机号码:" + phone, ee);
		}
		
		if(success){
			if(logger.isDebugEnabled())
				logger.debug("成功的发送短信到手机:"+phone);
			return true;
		}
		else{
			if(logger.isDebugEnabled())
				logger.debug("发送短信到手机:"+phone+"失败.");
			return false;
		}
	}

	/**
	 * 清除短信发送管理对象<br>
	 * 手工调用本方法
	 */
	public void destroy() {
		if (userSendInfo != null){
			userSendInfo = null;
		}
	}


	private void loadProp() {
		InputStream ins = null;
		try {
			ins = new FileInputStream("conf/SmsClient.properties");

			Properties props = new Properties();

			props.load(ins);
			// Each missing key becomes an empty string. If the file cannot be opened or read, the
			// fields keep their empty initial values and only an error is logged.
			url = props.getProperty("url", "");
			loginName = props.getProperty("loginname", "");
			userName = props.getProperty("username", "");
			password = props.getProperty("password", "");
			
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

}
