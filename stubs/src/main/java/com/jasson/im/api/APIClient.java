/*
 * 替身: 短信网关 SDK 的 com.jasson.im.api.APIClient(WZSZFSmsSender 用), 只有它调用的成员。
 * init 打开本地发件箱(见 stubs.SmsOutbox)代替连接, sendSM 把短信追加到发件箱。
 * 返回值同 SDK: 0 成功; init: -1 连接失败; sendSM: -1 未连接, -2 smID非法, -3 无发送内容, -4 其他错误。
 */
package com.jasson.im.api;

import java.io.IOException;

import stubs.SmsOutbox;

public class APIClient {

	private boolean linked = false;

	public int init(String imIP, String loginName, String loginPWD, String apiCode) {
		try {
			SmsOutbox.open();
		} catch (IOException e) {
			return -1;
		}
		linked = true;
		return 0;
	}

	public int sendSM(String mobile, String content, long smID) {
		if (!linked)
			return -1;
		if (smID <= 0)
			return -2;
		if (content == null || content.length() == 0)
			return -3;
		try {
			SmsOutbox.append(mobile, content);
		} catch (IOException e) {
			return -4;
		}
		return 0;
	}

	public void release() {
		linked = false;
	}
}
