/*
 * Tests ControlFrame and ControlPanel against a scripted ControlEntity that records each call in
 * calls and reports a state event to the listener the panel registers. The ok flag decides what
 * start, pause and stop return, which lets a test make start fail.
 */
package com.callaria.swing;

import static org.junit.Assert.*;

import com.callaria.swing.event.*;
import com.callaria.swing.util.Dialogs;

import java.awt.Color;
import java.awt.event.WindowEvent;

import javax.swing.*;
import javax.swing.text.*;

import org.junit.After;
import org.junit.Test;

public class ControlFrameTest {
	StringBuffer calls = new StringBuffer();
	ControlListener listener;
	/**
	 * Result of every scripted action; set it to false to make the next action fail.
	 */
	boolean ok = true;

	ControlEntity entity = new ControlEntity() {
		public boolean sysStart() { return act("start", ControlStateEvent.INFO); }
		public boolean sysPause() { return act("pause", ControlStateEvent.WARNING); }
		public boolean sysStop() { return act("stop", ControlStateEvent.ERROR); }
		public void sysExit() { calls.append("exit "); }
		public boolean isSupportPause() { return true; }
		// Keeps the listener the panel registers, which act needs; act would fail on a null
		// listener before a panel is built.
		public void addControlListener(ControlListener l) { listener = l; }
	};

	boolean act(String s, int level) {
		calls.append(s + " ");
		// Each action sends a state event carrying its level and its name as the message, and the
		// panel writes that event to its log.
		listener.controlStatetChanged(new ControlStateEvent(level, s));
		return ok;
	}

	@After
	public void tearDown() throws Exception {
		Dialogs.disposeAll();
	}

	/**
	 * Returns the foreground colour of the character where text first appears in the document.
	 */
	Color colour(StyledDocument doc, String text) throws Exception {
		int at = doc.getText(0, doc.getLength()).indexOf(text);
		return StyleConstants.getForeground(doc.getCharacterElement(at).getAttributes());
	}

	@Test
	public void buttonsDriveEntityAndStatesAppearInColouredLog() throws Exception {
		ControlPanel cp = new ControlPanel(entity);
		ControlFrame f = new ControlFrame("控制", "说明", cp, null);
		f.setVisible(true);
		assertNotNull(f.getIconImage());
		Dialogs.press(cp, "启动");
		assertFalse(Dialogs.button(cp, "启动").isEnabled());
		Dialogs.press(cp, "暂停");
		Dialogs.press(cp, "停止");
		assertTrue(Dialogs.button(cp, "启动").isEnabled());
		assertFalse(Dialogs.button(cp, "停止").isEnabled());
		assertEquals("start pause stop ", calls.toString());
		StyledDocument doc = ((JTextPane) Dialogs.find(cp, JTextPane.class, null)).getStyledDocument();
		// The newest entry is at the top: the last event, stop at ERROR level, carries the error
		// label.
		assertTrue(doc.getText(0, doc.getLength()).startsWith("<错误> "));
		// Levels map to colours: ERROR is red, WARNING blue and INFO black.
		assertEquals(Color.red, colour(doc, "stop"));
		assertEquals(Color.blue, colour(doc, "pause"));
		assertEquals(Color.black, colour(doc, "start"));

		ok = false;
		// With ok false, the failed start shows an error dialog and the start button is enabled
		// again; the exit prompt is cancelled, so exit is never recorded.
		Dialogs.click(cp, "启动");
		assertEquals("系统启动失败,请浏览系统日志或重试!", Dialogs.answer(JOptionPane.OK_OPTION));
		assertTrue(Dialogs.button(cp, "启动").isEnabled());
		Dialogs.click(cp, "退出");
		Dialogs.answer(JOptionPane.CANCEL_OPTION);
		assertEquals("start pause stop start ", calls.toString());
	}

	@Test
	public void cancelledCloseKeepsFrame() throws Exception {
		ControlFrame f = new ControlFrame("控制", "说明", new ControlPanel(entity), null);
		f.setVisible(true);
		// The close event is posted to the event thread, so the test thread can answer the
		// confirmation dialog.
		SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		assertEquals("您真的退出该系统吗?", Dialogs.answer(JOptionPane.CANCEL_OPTION));
		assertTrue(f.isVisible());
	}
}
