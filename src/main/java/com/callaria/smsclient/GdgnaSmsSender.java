/*
 * Sends SMS through an SmsClientInf connection to host and port, using login and message settings
 * (sender address, priority, status report, service and fee fields) loaded from
 * conf/SmsClient.properties by the constructor. smsSend opens and logs in the connection on demand
 * and retries once after an I/O error. It judges success by the gateway's return number. destroy
 * logs out and drops the connection, so the next call starts fresh.
 */
package com.callaria.smsclient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sms.inf.SendRespMessage;
import sms.inf.SmsClientInf;

/**
 * 通过SmsClientInf短信平台接口发送短信的实现类
 * 
 */
public class GdgnaSmsSender implements SmsSender {
	private static final Log logger = LogFactory
			.getLog(GdgnaSmsSender.class);
	// 网关地址
	private String host;
	// 发送服务器端口
	private int port = 5557;
	// 短信平台登陆帐号
	private String user = "epro";
	// 短信平台登陆密码
	private String passwd = "changeme";
	// 短信平台客户端类型<br>
	// 客户端类型，1－应用程序系统，2－电话，3－其它。
	private String clientType = "1";
	// 发送方号码
	private String orgAddr;
	// 资费代码
	private String feeAddr = "";
	// 短消息等级<br>
	// 信息等级：“0”普通，“1”较为重要，“2”重要。
	private int pri = 0;
	// 状态报告<br>
	// 是否需要回复状态报告：“0”不需要，“1”需要。
	private int srr = 1;
	// 服务代码<br>
	// 用户自分配的业务类型标识,默认为"SND"
	private String serviceType = "SND";
	// 计费类型
	// "1"-按条计费；"2"按包月计费.
	private int feeType = 1;
	// 资费代码<br>
	// 如果是SP用户在向短信平台发送短信时，feeCode参数填写0；<br>
	// 如果是集团用户，通过短信平台的某SP发送短信时，feeCode填写为真正的资费代码，feeCode的值由SP退订注册接口返回；<br>
	// 默认为0
	private int feeCode = 0;
	
	private SmsClientInf smsCliInf;

	public GdgnaSmsSender() {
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
			
			if(smsCliInf == null){
							smsCliInf = new SmsClientInf(host, port);
			}
			smsCliInf.login(user, passwd, clientType);
			return true;
		} catch (IOException e) {
			if(logger.isErrorEnabled()){
				logger.error("初始化短信接口错误.",e);
				logger.debug("错误信息:" + e.getMessage());
			}
			// Clearing the client after a failed login makes the next init build a new connection
			// instead of reusing this one.
			smsCliInf = null;
			return false;
		}
	}

	/**
	 * 发送短信
	 */
	public boolean smsSend(String phone, String msg) throws SmsException {
		SendRespMessage respMes = new SendRespMessage() ;
		// At most two attempts are made. An IOException on the first drops the connection and
		// loops, so the second pass calls init to reconnect and log in. A second IOException is
		// thrown as SmsException. If init fails on either pass, the method returns false without
		// sending.
		for (int i = 0; i < 2; i++) {
			if(smsCliInf == null && !init()){
				return false;
			}
			try{
				respMes = smsCliInf.send(orgAddr, phone, feeAddr, msg, pri, srr, serviceType, feeType, feeCode);					
				break;
			}catch(IOException ee){
				if(logger.isErrorEnabled()){
					logger.error("发送短信错误,手机号码:" + phone, ee);
					// Because send threw, respMes still holds the object created before the loop,
					// so these fields do not come from this failed send.
					logger.debug("消息代码:" + respMes.mesgcode + ",返回值:" + respMes.retno
							+ ",返回信息:" + respMes.retmesg + ",短信id" + respMes.msgid);
				}		
				destroy();
				if(i == 0)
					continue;
				throw new SmsException("发送短信错误,手机号码:" + phone + "消息代码:" + respMes.mesgcode + ","
						+ "返回值:" + respMes.retno +",返回信息:" + respMes.retmesg + ",短信id" + respMes.msgid, ee);
			}
		}
		
		// Only a return number of exactly "0" counts as success; null or any other value gives
		// false.
		if(respMes.retno != null && respMes.retno.equals("0")){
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
		if (smsCliInf != null){
			try {
				smsCliInf.logout();
			} catch (IOException e1) {
				logger.error("注销短信接口错误.", e1);
			}
			// The reference is cleared even if logout fails, so a later init always builds a new
			// SmsClientInf.
			smsCliInf = null;
		}
	}


	private void loadProp() {
		InputStream ins = null;
		try {
			ins = new FileInputStream("conf/SmsClient.properties");

			Properties props = new Properties();

			props.load(ins);
			host = props.getProperty("host", "");			
			try{
				// A value that is not an integer leaves the field at its initial value, here 5557,
				// because parseInt throws before the assignment. The same holds for pri, srr,
				// feeType and feeCode.
				port = Integer.parseInt(props.getProperty("port", "5557"));
			}catch(NumberFormatException nfe){				
			}
			user = props.getProperty("user", "epro");		
			passwd = props.getProperty("passwd", "changeme");
			clientType = props.getProperty("clientType", "1");		
			orgAddr = props.getProperty("orgAddr", "");		
			feeAddr = props.getProperty("feeAddr", "");
			try{
				pri = Integer.parseInt(props.getProperty("pri", "0"));
			}catch(NumberFormatException nfe){				
			}
			try{
				srr = Integer.parseInt(props.getProperty("srr", "1"));
			}catch(NumberFormatException nfe){				
			}
			serviceType = props.getProperty("serviceType", "SND");		
			try{
				feeType = Integer.parseInt(props.getProperty("feeType", "1"));
			}catch(NumberFormatException nfe){				
			}
			try{
				feeCode = Integer.parseInt(props.getProperty("feeCode", "0"));
			}catch(NumberFormatException nfe){				
			}			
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
