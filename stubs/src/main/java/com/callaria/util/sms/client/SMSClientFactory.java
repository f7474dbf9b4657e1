/*
 * 替身: 厂商短信猫(设备)客户端的工厂 com.callaria.util.sms.client.SMSClientFactory(CallariaSmsSender 用),
 * 只有它调用的成员。
 */
package com.callaria.util.sms.client;

public class SMSClientFactory {

	private static SMSClientFactory instance = new SMSClientFactory();

	private SMSClient client = new SMSClient();

	public static SMSClientFactory getInstance() {
		return instance;
	}

	public SMSClient getSMSClient() {
		return client;
	}
}
