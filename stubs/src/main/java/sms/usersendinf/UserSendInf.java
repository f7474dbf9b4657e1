/*
 * 替身: 短信平台 HTTP 接口 SDK 的 sms.usersendinf.UserSendInf(GdgnaHTTPSmsSender 用), 只有它调用的成员。
 * login 打开本地发件箱(见 stubs.SmsOutbox)代替登录, send 把短信追加到发件箱; 未登录时返回false。
 */
package sms.usersendinf;

import java.io.IOException;

import stubs.SmsOutbox;

public class UserSendInf {

	private boolean logged = false;

	public UserSendInf(String url) {
	}

	public void login(String loginName, String userName, String password) throws IOException {
		SmsOutbox.open();
		logged = true;
	}

	public boolean send(String phone, String msg) throws IOException {
		if (!logged)
			return false;
		SmsOutbox.append(phone, msg);
		return true;
	}
}
