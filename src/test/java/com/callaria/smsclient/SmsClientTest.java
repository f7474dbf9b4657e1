/*
 * Runs SmsClient as a separate JVM in a temporary working directory whose
 * conf/SmsClient.properties chooses the sender, feeds it phone and message lines on standard
 * input, and checks its output, outbox file or H2 databases. client writes the config, run waits
 * up to 60 s for the process to exit once its input is closed, and outbox and rows read back what
 * the sender wrote. Some tests start a local server or gateway stub for the sender to reach.
 */
package com.callaria.smsclient;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * 每个测试在自己的工作目录中启动 SmsClient(conf/SmsClient.properties 指向被测的发送器), 从标准输入送入号码和短信。
 */
public class SmsClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * H2 driver and credentials in properties form; the HZGHJ test reuses it with every key
	 * suffixed by 2 for its second database.
	 */
	private static final String H2 = "driver=org.h2.Driver\nusername=sa\npassword=\n";

	/** 在dir中运行SmsClient, 输入input, 返回它的输出; 输入结束后它必须自行退出 */
	private String run(File dir, String input) throws Exception {
		File out = tmp.newFile();
		// Starts the same JVM with the same class path; stderr is merged into the output file, and
		// UTF-8 file encoding keeps the non-ASCII messages readable.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8", "-cp",
				System.getProperty("java.class.path"), SmsClient.class.getName()).directory(dir)
				.redirectErrorStream(true).redirectOutput(out).start();
		OutputStream in = p.getOutputStream();
		in.write(input.getBytes(StandardCharsets.UTF_8));
		// Closing stdin marks the end of input, and the client has to exit on its own after that.
		in.close();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		// The process is killed in every case so that a hung client does not outlive the test; the
		// assertion then reports the hang.
		p.destroyForcibly();
		assertTrue("SmsClient 在输入结束时没有退出", ended);
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	/** 建一个工作目录, conf/SmsClient.properties 的内容为conf */
	private File client(String conf) throws Exception {
		File dir = tmp.newFolder();
		new File(dir, "conf").mkdir();
		// The config texts used here are plain ASCII, written out as ISO-8859-1 bytes.
		Files.write(new File(dir, "conf/SmsClient.properties").toPath(), conf.getBytes(StandardCharsets.ISO_8859_1));
		return dir;
	}

	private static List outbox(File dir) throws Exception {
		File f = new File(dir, "sms-outbox.txt");
		// A missing outbox means nothing was sent and is read as an empty list.
		return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : Collections.EMPTY_LIST;
	}

	private static String h2Url(String name) {
		// The relative database path resolves inside the client's working directory, and INIT runs
		// stubs/sms.sql on connect to create the schema.
		return "jdbc:h2:./" + name + ";INIT=RUNSCRIPT FROM '" + new File("stubs/sms.sql").getAbsolutePath() + "'";
	}

	private static List rows(File dir, String name, String sql) throws Exception {
		List rows = new ArrayList();
		// Opens the same database files by absolute path, because the test's own directory is not
		// the client's.
		Connection c = DriverManager.getConnection("jdbc:h2:" + new File(dir, name).getAbsolutePath(), "sa", "");
		try {
			ResultSet rs = c.createStatement().executeQuery(sql);
			while (rs.next())
				rows.add(rs.getString(1));
		} finally {
			c.close();
		}
		return rows;
	}

	@Test
	public void messageTypedIntoSmsClientIsAcknowledgedByTestServer() throws Exception {
		// TestServer.main runs in a daemon thread so it does not keep the JVM alive; its
		// exceptions are ignored.
		Thread server = new Thread() {
			public void run() {
				try {
					TestServer.main(new String[0]);
				} catch (Exception e) {
				}
			}
		};
		server.setDaemon(true);
		server.start();
		// Polls port 1300 every 100 ms and rethrows the connection error once more than 50
		// attempts have failed.
		for (int i = 0; ; i++) {
			try {
				new Socket("127.0.0.1", 1300).close();
				break;
			} catch (Exception e) {
				if (i > 50)
					throw e;
				Thread.sleep(100);
			}
		}
		// 工作目录为项目目录, 用项目自带的 conf/SmsClient.properties
		assertTrue(run(new File("."), "13900000000\n你好\n").contains("返回:true"));
	}

	@Test
	public void httpGetSenderCallsTheUrlAndRefusesBadNumbers() throws Exception {
		final List queries = Collections.synchronizedList(new ArrayList());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Records each decoded query string and replies 500 for 13800000000 and 200 otherwise,
		// with no body.
		server.createContext("/sms", exchange -> {
			String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
			queries.add(query);
			// 网关对 13800000000 答复错误状态
			exchange.sendResponseHeaders(query.contains("13800000000") ? 500 : 200, -1);
			exchange.close();
		});
		server.start();
		try {
			File dir = client("sender=com.callaria.smsclient.HTTPGetSmsSender\nurl=http://127.0.0.1:"
					+ server.getAddress().getPort() + "/sms?tel=1860&phone=${phone}&msg=${msg}\n");
			// There are three messages: a valid one, one to abc that never reaches the server, and
			// one the server rejects; this gives true, false, false and only two recorded queries.
			String out = run(dir, "13900000000\n你好 world\nabc\nhi\n13800000000\nhi\n");
			assertTrue(out, out.matches("(?s).*返回:true.*返回:false.*返回:false.*"));
			assertEquals(Arrays.asList("tel=1860&phone=13900000000&msg=你好 world",
					"tel=1860&phone=13800000000&msg=hi"), queries);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void hzghjSavesIntoTwoDatabasesByNumberPrefix() throws Exception {
		File dir = client("sender=com.callaria.smsclient.HZGHJSmsSender\n" + H2 + "url=" + h2Url("db1")
				+ "\nsaveSmsSql=insert into SMS(PHONE,MSG) values(?,?)\n" + H2.replace("=", "2=") + "url2="
				+ h2Url("db2") + "\nsaveSmsSql2=insert into SMS(PHONE,MSG,LEN) values(?,?,${msg.length})\n");
		// 13300000000 goes to db2 and 13900000000 to db1, and abc is refused; in db2 the
		// ${msg.length} placeholder stores 4 for the four-character message.
		String out = run(dir, "13300000000\n联通短信\n13900000000\n移动短信\nabc\nx\n");
		assertTrue(out, out.contains("返回:true") && out.contains("返回:false"));
		assertEquals(Arrays.asList("13900000000 移动短信"), rows(dir, "db1", "select PHONE||' '||MSG from SMS"));
		assertEquals(Arrays.asList("13300000000 联通短信 4"),
				rows(dir, "db2", "select PHONE||' '||MSG||' '||LEN from SMS"));
	}

	@Test
	public void jxghjCallsTheSendSmsProcedure() throws Exception {
		File dir = client("sender=com.callaria.smsclient.JXGHJSmsSender\n" + H2 + "url=" + h2Url("db") + "\n");
		assertTrue(run(dir, "13900000000\n存储过程短信\n").contains("返回:true"));
		assertEquals(Arrays.asList("13900000000 存储过程短信"), rows(dir, "db", "select PHONE||' '||MSG from SMS"));
	}

	@Test
	public void jmccRunsCSmpp() throws Exception {
		File dir = client("sender=com.callaria.smsclient.JMCCSmsSender\n");
		// JMCCSmsSender 要求 CSmpp.exe 在工作目录中, 启动时从 PATH 找到它(见 pom.xml 的 surefire 设置)
		Files.copy(new File("stubs/bin/CSmpp.exe").toPath(), new File(dir, "CSmpp.exe").toPath());
		assertTrue(run(dir, "13900000000\nhello world\n").contains("返回:true"));
		// The stub records one tab-separated line per message, and the recorded text has no space
		// in it.
		assertEquals(Arrays.asList("13900000000\thelloworld"), outbox(dir));
	}

	@Test
	public void sdkSendersHandTheMessageToTheirSdk() throws Exception {
		String[] senders = { "LngaSmsSender", "GdgnaSmsSender", "GdgnaHTTPSmsSender", "WZSZFSmsSender",
				"CallariaSmsSender" };
		// Each SDK sender gets its own directory and must leave exactly one outbox line.
		for (int i = 0; i < senders.length; i++) {
			File dir = client("sender=com.callaria.smsclient." + senders[i] + "\nsmsserverip=127.0.0.1\n");
			assertTrue(senders[i], run(dir, "13900000000\nSDK短信\n").contains("返回:true"));
			assertEquals(senders[i], Arrays.asList("13900000000\tSDK短信"), outbox(dir));
		}
	}

	@Test
	public void gdgnaLogsInAgainAfterAFailedStart() throws Exception {
		File box = tmp.newFolder(); // 发件箱是目录: 网关连不上
		// The sms.outbox system property is cleared in finally, so later tests use the default
		// outbox.
		System.setProperty("sms.outbox", box.getPath());
		try {
			GdgnaSmsSender sender = new GdgnaSmsSender();
			assertFalse(sender.init());
			assertFalse(sender.smsSend("13900000000", "短信"));
			box.delete(); // 网关恢复
			assertTrue(sender.smsSend("13900000000", "短信"));
		} finally {
			System.clearProperty("sms.outbox");
		}
	}

	@Test
	public void lngaReportsAFailedSend() throws Exception {
		File dir = client("sender=com.callaria.smsclient.LngaSmsSender\nsmsserverip=127.0.0.1\n");
		new File(dir, "sms-outbox.txt").mkdir(); // 网关(发件箱)连不上
		assertTrue(run(dir, "13900000000\n短信\n").contains("返回:false"));
	}

	@Test
	public void longMessagesAreSplitAndEmptyInputIsNotSent() throws Exception {
		File dir = client("sender=com.callaria.smsclient.CallariaSmsSender\ncountpersms=5\n");
		// Lines pair up as phone then message: the empty phone with hi and the blank message are
		// both skipped, and abcdefghijkl is cut into parts of countpersms=5 as abcde, fghij and
		// kl.
		run(dir, "\nhi\n13900000000\n  \n13900000000\nabcdefghijkl\n");
		assertEquals(Arrays.asList("13900000000\tabcde", "13900000000\tfghij", "13900000000\tkl"), outbox(dir));
	}
}
