/*
 * 替身: 厂商短信猫(设备)客户端 com.callaria.util.sms.client.SMSClient(CallariaSmsSender 用),
 * 只有它调用的成员。短信追加到本地发件箱(见 stubs.SmsOutbox), 返回短信id, 写不进时抛出IOException。
 */
package com.callaria.util.sms.client;

import java.io.IOException;

import stubs.SmsOutbox;

public class SMSClient {

	public int sendSMSToServer(String phone, String msg) throws IOException {
		return SmsOutbox.append(phone, msg);
	}
}
