/*
 * Tests ConfigPanel against a temporary DES-encrypted config file, driving its buttons and dialogs
 * through Dialogs. The panel's password file is read before each test and written back after it,
 * since the password test changes the password.
 */
package com.callaria.swing;

import static org.junit.Assert.*;

import com.callaria.acp.agent.security.AgentKeyMaker;
import com.callaria.security.CryptoUtil;
import com.callaria.swing.util.Dialogs;
import com.callaria.utils.JCrypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.Writer;
import java.nio.file.*;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConfigPanelTest {
	static final int OK = 0;
	/**
	 * A relative path, so the tests must run from the project directory.
	 */
	Path pwdFile = Paths.get("conf/agent/confeditable.properties");
	byte[] savedPwd;
	File conf;
	ConfigPanel panel;
	JTextArea area;

	@Before
	public void setUp() throws Exception {
		savedPwd = Files.readAllBytes(pwdFile);
		conf = File.createTempFile("agent", ".conf");
		Writer w = CryptoUtil.encryptWriter(conf, "DES", AgentKeyMaker.getAcpDESKey("DES"));
		w.write("a=1\n");
		w.close();
		panel = new ConfigPanel("配置", conf.getPath(), true);
		// The text area that shows the decrypted config.
		area = (JTextArea) Dialogs.find(panel, JTextArea.class, null);
	}

	@After
	public void tearDown() throws Exception {
		Files.write(pwdFile, savedPwd);
		conf.delete();
		Dialogs.disposeAll();
	}

	/**
	 * Clicks the view button and answers the password prompt with OK and the given password.
	 */
	void load(String pwd) throws Exception {
		Dialogs.click(panel, "查看配置");
		Dialogs.answer("确定", pwd);
	}

	@Test
	public void showsDecryptedEditsAndSavesEncrypted() throws Exception {
		load("admin");
		assertEquals("a=1\n", area.getText());
		area.setText("a=2\n");
		Dialogs.click(panel, "保存配置");
		// The first OK answers a confirmation, and the dialog after it reports the saved file.
		Dialogs.answer(OK);
		assertTrue(((String) Dialogs.answer(OK)).startsWith("配置信息成功保存到文件"));
		// The raw bytes must not contain the plain text, which shows the file was written
		// encrypted.
		assertFalse(new String(Files.readAllBytes(conf.toPath()), "ISO-8859-1").contains("a=2"));
		BufferedReader r = new BufferedReader(CryptoUtil.decryptReader(conf, "DES", AgentKeyMaker.getAcpDESKey("DES")));
		assertEquals("a=2", r.readLine());
		r.close();
		load("admin");
		assertEquals("a=2\n", area.getText());
	}

	@Test
	public void wrongPasswordRefusedAndSetPasswordChangesIt() throws Exception {
		load("wrong");
		assertEquals("你输入的密码不正确！", Dialogs.answer(OK));
		// After a wrong password nothing is shown and saving stays disabled.
		assertEquals("", area.getText());
		assertFalse(Dialogs.button(panel, "保存配置").isEnabled());

		Dialogs.click(panel, "设置密码");
		Dialogs.answer("确定", "wrong", "new1", "new1");
		assertEquals("输入的旧密码不正确！", Dialogs.answer(OK));
		Dialogs.answer("确定", "admin", "new1", "new2");
		assertEquals("两次输入的密码不一致！", Dialogs.answer(OK));
		Dialogs.answer("确定", "admin", "new1", "new1");
		// The stored key is the JCrypt hash of the new password with the salt gt.
		assertEquals(JCrypt.crypt("gt", "new1"), panel.getSecretKey());
		load("new1");
		assertEquals("a=1\n", area.getText());
	}
}
