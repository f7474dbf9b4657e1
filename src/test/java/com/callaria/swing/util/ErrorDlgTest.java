/*
 * Checks ErrorDlg. The details button swaps the message text for the exception's stack trace and
 * the main button swaps it back, and OK disposes the dialog. A dialog built for a component inside
 * a frame is owned by that frame and shows the exception's message when no message is given.
 */
package com.callaria.swing.util;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class ErrorDlgTest {
	@After
	public void tearDown() throws Exception {
		Dialogs.disposeAll();
	}

	@Test
	public void showsMessageThenStackTraceBehindSwitch() throws Exception {
		ErrorDlg d = ErrorDlg.createErrorDlg(null, "标题", "出错了", new IllegalStateException("boom"));
		Dialogs.edt(() -> d.setVisible(true));
		assertEquals(32, d.errorIcon.getIconWidth());
		Dialogs.press(d, "详细信息");
		assertTrue(d.jTextAreaMsg.getText().startsWith("java.lang.IllegalStateException: boom"));
		// The trace holds a frame of this test class because the exception was created here.
		assertTrue(d.jTextAreaMsg.getText().contains("\tat com.callaria.swing.util.ErrorDlgTest"));
		Dialogs.press(d, "主要信息");
		assertEquals("出错了", d.jTextAreaMsg.getText());
		Dialogs.press(d, "确定");
		assertFalse(d.isDisplayable());
	}

	@Test
	public void ownerIsTheWindowOfTheComponentAndMessageDefaultsToException() {
		JFrame f = new JFrame();
		JLabel inside = new JLabel();
		f.getContentPane().add(inside);
		ErrorDlg d = ErrorDlg.createErrorDlg(inside, true, new RuntimeException("异常消息"));
		assertSame(f, d.getOwner());
		assertEquals("异常消息", d.jTextAreaMsg.getText());
	}
}
