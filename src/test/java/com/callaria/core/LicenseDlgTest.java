/*
 * Drives the licence import and licence info dialogs without a user, through Dialogs helpers that
 * click buttons and read the messages shown. ApplicationManager keeps a singleton in a private
 * static field, and reset clears it by reflection before and after each test so each test starts
 * from a fresh licence state. The import test runs only when no licence file exists for the
 * edition, and deletes any it caused to be written.
 */
package com.callaria.core;

import static org.junit.Assert.*;

import com.callaria.swing.util.Dialogs;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.*;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

public class LicenseDlgTest {
	/**
	 * The licence path for the current edition, where an import writes the file.
	 */
	File lic = new File("license/license_" + ApplicationManager.getEdition() + ".lic");

	static void reset() throws Exception {
		Field f = ApplicationManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		// Clears the singleton so the next getInstance builds it again.
		f.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		Dialogs.disposeAll();
		reset();
	}

	@Test
	public void importRefusesEmptyMissingAndInvalidLicence() throws Exception {
		// Skipped when a real licence is present, since the test expects none and deletes the file
		// at the end.
		Assume.assumeFalse(lic.exists());
		reset();
		ImportLicenseDlg d = ImportLicenseDlg.createDialog(null);
		d.setErrorTip(ApplicationManager.getInstance().getLicErrorMsg());
		assertEquals("<html><font color=#ff0000>License信息不存在</font></html>", ((JLabel) d.getContentPane().getComponent(2)).getText());
		// Confirming with an empty path must show a prompt to choose a file.
		Dialogs.click(d, "确 定");
		assertEquals("请选择要导入的License文件！", Dialogs.answer(0));
		JTextField field = (JTextField) Dialogs.find(d, JTextField.class, null);
		field.setText("no/such.lic");
		Dialogs.click(d, "确 定");
		// A path that does not exist is refused before anything is copied.
		assertEquals("License文件不存在: no/such.lic", Dialogs.answer(0));
		assertFalse(lic.exists());

		File bad = File.createTempFile("bad", ".lic");
		Files.write(bad.toPath(), "not a licence".getBytes());
		field.setText(bad.getPath());
		try {
			Dialogs.click(d, "确 定");
			// Invalid content is still copied to the licence path and then refused, and the dialog
			// stays open.
			assertEquals("<html><font color=#ff0000>License信息不存在！</font>", Dialogs.answer(0));
			assertTrue(lic.exists());
			assertTrue(d.isDisplayable());
		} finally {
			bad.delete();
			lic.delete();
			lic.getParentFile().delete();
		}
	}

	@Test
	public void infoShowsHeldProduct() throws Exception {
		reset();
		Product p = new Product();
		// A first run ten days ago is expected to show 50 days left, i.e. a 60-day trial.
		p.setFirstRunTime(new Date(System.currentTimeMillis() - 10 * 86400000L));
		Component c = new Component();
		c.setCompKey("mon");
		c.setCompName("监控");
		c.setIpAddr("unlimited");
		// Point -1 and the address "unlimited" both show as 无限制 in the table.
		c.setPoint(-1);
		p.addComponent(c);
		ApplicationManager.getInstance(p);
		LicenseInfoDlg d = new LicenseInfoDlg((Frame) null);
		LicenseInfoPanel panel = d.licInfo;
		java.awt.Component[] labels = ((java.awt.Container) panel.getComponent(0)).getComponents();
		assertEquals("Broadview COSS 2.4", ((JLabel) labels[0]).getText());
		assertEquals("<html>当前的版本为未注册版，还有<font color=#ff0000>50</font>天的试用期，请尽快注册！", ((JLabel) labels[1]).getText());
		assertEquals("IT系统集中运行监控", ((JLabel) labels[2]).getText());
		JTable t = (JTable) Dialogs.find(panel, JTable.class, null);
		assertEquals(1, t.getRowCount());
		assertEquals("监控", t.getValueAt(0, 0));
		assertEquals("无限制", t.getValueAt(0, 1));
		assertEquals("无限制", t.getValueAt(0, 2));

		// Setting a licensee should change the second label to the thank-you text. A new panel is
		// built because the one shown was made before the change.
		p.setLicensee("某公司");
		panel = new LicenseInfoPanel();
		assertEquals("<html>授权给:<font color=#0000ff>某公司</font>   谢谢注册！",
				((JLabel) ((java.awt.Container) panel.getComponent(0)).getComponent(1)).getText());
	}
}
