/*
 * 替身: 短信平台 SDK 的发送应答 sms.inf.SendRespMessage(GdgnaSmsSender 用), 只有它读取的字段。
 */
package sms.inf;

public class SendRespMessage {
	public String mesgcode;

	public String retno;

	public String retmesg;

	public String msgid;
}
