/*
 * Pings loopback through IcmpPing and expects an average round trip under the timeout. It then
 * checks the no-reply result by running this class's main in a separate process inside a new
 * network namespace where echo requests are ignored.
 */
package com.callaria.common.net.icmp;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

public class IcmpPingTest {

	@Test
	public void pingsLoopback() throws Exception {
		assertTrue(IcmpPing.isLoaded());
		int avg = IcmpPing.ping("127.0.0.1", 1000, 2, 10);
		assertTrue("平均往返时间: " + avg, avg >= 0 && avg < 1000);
	}

	/** 在自己的网络命名空间里关掉回显应答：环回交回的回显请求不算应答，超时得 -1 */
	@Test
	public void noReplyInTimeoutGivesMinusOne() throws Exception {
		// unshare -n makes the namespace, the shell brings lo up and sets the sysctl, then exec
		// replaces the shell with a JVM running main on the same library and class paths; $0 is
		// the java path.
		Process p = new ProcessBuilder("unshare", "-n", "sh", "-c",
				"ip link set lo up && sysctl -qw net.ipv4.icmp_echo_ignore_all=1 && exec \"$0\" \"$@\"",
				System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), IcmpPingTest.class.getName())
				.redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line, last = null;
		// Only the last line of output counts, so earlier diagnostics do not disturb the check.
		while ((line = in.readLine()) != null)
			last = line;
		assertEquals(0, p.waitFor());
		assertEquals("-1", last);
	}

	public static void main(String[] args) throws Exception {
		// Prints the ping result for the parent test to read.
		System.out.println(IcmpPing.ping("127.0.0.1", 300, 1, 0));
	}
}
