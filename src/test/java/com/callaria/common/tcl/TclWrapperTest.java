/*
 * Runs a test Expect script through TclWrapper: its declared parameters are listed, values are
 * passed as name:value strings, and the script's output lines come back as an array. A missing
 * parameter or a nonzero exit must raise an exception whose message starts with the expected text.
 */
package com.callaria.common.tcl;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TclWrapperTest {
	// 测试用 Expect 脚本：登录一个本地的模拟设备（sh 程序）
	private static final String SCRIPT = "src/test/resources/script/login.exp";

	@Test
	public void runsExpectScriptWithItsParams() throws Exception {
		assertEquals(Arrays.asList("user", "password"), Arrays.asList(TclWrapper.getScriptParams(SCRIPT)));
		String[] out = TclWrapper.execScript(SCRIPT, new String[] { "user:admin", "password:secret" });
		assertEquals(Arrays.asList("user admin", "online 3"), Arrays.asList(out));
	}

	@Test
	public void missingParamAndFailedExitThrow() {
		assertThrows("缺少参数: password", new String[] { "user:admin" });
		// 密码错误时脚本 exit 2：不结束 JVM，而是抛出异常
		assertThrows("脚本退出码: 2", new String[] { "user:admin", "password:x" });
	}

	/**
	 * Any exception passes if its message starts with msg. fail throws an AssertionError, which is
	 * an Error, so this catch does not swallow it.
	 */
	private static void assertThrows(String msg, String[] params) {
		try {
			TclWrapper.execScript(SCRIPT, params);
			fail("应抛出: " + msg);
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(msg));
		}
	}
}
