/*
 * 替身公用部分(不是任何外部代码): 短信网关、厂商 SDK 和短信猫的替身都把短信交给本地发件箱文件,
 * 每条短信一行("号码<TAB>内容", 内容中的换行写作\n)。文件路径取系统属性 sms.outbox,
 * 默认为工作目录下的 sms-outbox.txt。
 */
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class SmsOutbox {

	public static File file() {
		return new File(System.getProperty("sms.outbox", "sms-outbox.txt"));
	}

	/**
	 * 打开发件箱(相当于连接网关), 打不开时抛出IOException
	 */
	public static void open() throws IOException {
		new FileOutputStream(file(), true).close();
	}

	/**
	 * 追加一条短信, 返回它在发件箱中的行号(即短信id)
	 */
	public static synchronized int append(String phone, String msg) throws IOException {
		if (phone == null || phone.length() == 0 || msg == null)
			throw new IOException("号码或内容为空");
		Writer w = new OutputStreamWriter(new FileOutputStream(file(), true), "UTF-8");
		try {
			w.write(phone + "\t" + msg.replaceAll("\r?\n", "\\\\n") + "\n");
		} finally {
			w.close();
		}
		int lines = 0;
		FileInputStream in = new FileInputStream(file());
		try {
			for (int c = in.read(); c >= 0; c = in.read())
				if (c == '\n')
					lines++;
		} finally {
			in.close();
		}
		return lines;
	}
}
