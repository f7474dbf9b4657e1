package com.callaria.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class PingUtilTest {

	@Test
	public void pingsLoopbackThroughPingExe() throws Exception {
		// Runs the system ping.exe, so this test needs Windows.
		int avg = PingUtil.ping("127.0.0.1", 1000, 2, 0);
		assertTrue("平均时间: " + avg, avg >= 1 && avg < 1000);
	}
}
