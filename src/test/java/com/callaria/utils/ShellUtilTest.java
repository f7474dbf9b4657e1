package com.callaria.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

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
}
