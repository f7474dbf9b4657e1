/*
 * 替身: 华为短信网关 SDK 的 com.huawei.api.SMEntry(LngaSmsSender 用), 只有它调用的成员。
 * init 打开本地发件箱(见 stubs.SmsOutbox)代替登录网关, submitShortMessage 把短信追加到发件箱,
 * 返回短信id; 未登录时返回-1。
 */
package com.huawei.api;

import java.io.IOException;
import java.util.Date;

import stubs.SmsOutbox;

public class SMEntry {

	private static boolean logged = false;

	public static synchronized void init(String host, String user, String password) throws SMException {
		logged = false;
		try {
			SmsOutbox.open();
		} catch (IOException e) {
			throw new SMException(1, -1, "无法连接短信网关" + host + ":" + e.getMessage());
		}
		logged = true;
	}

	public static synchronized int submitShortMessage(Date atTime, String sourceAddr, String destAddr,
			String content, int needStateReport, String serviceID, String feeType, String feeCode)
			throws SMException {
		if (!logged)
			return -1;
		try {
			return SmsOutbox.append(destAddr, content);
		} catch (IOException e) {
			throw new SMException(2, -2, "提交短信失败:" + e.getMessage());
		}
	}

	public static synchronized void cleanUp() throws SMException {
		logged = false;
	}
}
