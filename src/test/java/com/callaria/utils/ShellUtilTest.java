/*
 * Runs a Windows command in a temp folder and checks its output, its exit code and the folder it
 * makes, and that an empty command gives null. A second test copies a process's output through
 * StreamConnector into a stream whose writes always fail, and expects the copy to end as unwonted.
 */
package com.callaria.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;

import com.callaria.io.StreamConnector;

public class ShellUtilTest {

	@Test
	public void execWinCmdRunsInGivenFolder() throws Exception {
		File dir = Files.createTempDirectory("cmd").toFile();
		Process p = ShellUtil.execWinCmd("mkdir made && echo hello", dir.getPath());
		assertEquals("hello", ShellUtil.getProcessResult(p, true).trim());
		assertEquals(0, p.waitFor());
		assertTrue(new File(dir, "made").isDirectory());
		assertNull(ShellUtil.execWinCmd(""));
	}

	/** 程序输出复制到写不进的流：复制不算期望结束 */
	@Test
	public void failedOutputEndsCopyUnwonted() throws Exception {
		Process p = ShellUtil.execProgram("echo hello");
		StreamConnector sc = new StreamConnector(p.getInputStream(), new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("写入失败");
			}
		});
		assertEquals(StreamConnector.StreamFinishListener.FINISH_UNWONTED, sc.waitForFinish());
	}
}
