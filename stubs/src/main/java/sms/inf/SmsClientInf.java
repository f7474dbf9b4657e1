/*
 * 替身: 短信平台 SDK 的 sms.inf.SmsClientInf(GdgnaSmsSender 用), 只有它调用的成员。
 * login 打开本地发件箱(见 stubs.SmsOutbox)代替登录平台, send 把短信追加到发件箱;
 * 应答 retno 为"0"表示成功, "1"表示未登录。
 */
package sms.inf;

import java.io.IOException;

import stubs.SmsOutbox;

public class SmsClientInf {

	private boolean logged = false;

	public SmsClientInf(String host, int port) {
	}

	public void login(String user, String passwd, String clientType) throws IOException {
		SmsOutbox.open();
		logged = true;
	}

	public SendRespMessage send(String orgAddr, String destAddr, String feeAddr, String msg, int pri, int srr,
			String serviceType, int feeType, int feeCode) throws IOException {
		SendRespMessage resp = new SendRespMessage();
		resp.mesgcode = "SUBMIT";
		if (!logged) {
			resp.retno = "1";
			resp.retmesg = "未登录";
			return resp;
		}
		resp.msgid = String.valueOf(SmsOutbox.append(destAddr, msg));
		resp.retno = "0";
		resp.retmesg = "成功";
		return resp;
	}

	public void logout() throws IOException {
		logged = false;
	}
}
