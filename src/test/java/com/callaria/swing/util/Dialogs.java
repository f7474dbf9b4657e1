/*
 * Test helpers that drive Swing from the test thread. edt and sync run work on the event dispatch
 * thread and wait for it. press clicks a button there and waits; click only queues the click, so
 * the test can go on and answer a modal dialog that the click opens. answer polls the open windows
 * for a showing JOptionPane, fills its password fields, sets its value to close it and returns its
 * message.
 */
package com.callaria.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/** 测试用: 在EDT上点按钮, 应答弹出的JOptionPane, 不阻塞测试线程 */
public class Dialogs {
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void sync() throws Exception {
		// An empty task passed to invokeAndWait returns only after every event queued before it
		// has run.
		edt(() -> {});
	}

	/** 同步点击 */
	public static void press(Container c, String text) throws Exception {
		edt(() -> button(c, text).doClick());
	}

	/** 异步点击(处理中会弹出模态对话框) */
	public static void click(Container c, String text) {
		SwingUtilities.invokeLater(() -> button(c, text).doClick());
	}

	/** 等待一个显示中的JOptionPane, 依次填入消息中的密码框, 设置选择值(关闭它), 返回它的消息 */
	public static Object answer(Object value, String... pwds) throws Exception {
		// Polls up to 200 times, 50 ms apart, so it fails after about 10 seconds.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows()) {
				JOptionPane p = w.isShowing() && w instanceof JDialog ? (JOptionPane) find(w, JOptionPane.class, null) : null;
				if (p == null)
					continue;
				Object[] m = p.getMessage() instanceof Object[] ? (Object[]) p.getMessage() : new Object[0];
				// Password fields are filled in message order from pwds; fewer entries than fields
				// throws ArrayIndexOutOfBoundsException.
				for (int k = 0, n = 0; k < m.length; k++)
					if (m[k] instanceof JPasswordField)
						((JPasswordField) m[k]).setText(pwds[n++]);
				edt(() -> p.setValue(value));
				sync();
				return p.getMessage();
			}
		throw new AssertionError("没有出现对话框");
	}

	public static AbstractButton button(Container c, String text) {
		return (AbstractButton) find(c, AbstractButton.class, text);
	}

	/** 按类型(和按钮文字)查找子组件 */
	public static Component find(Container c, Class type, String text) {
		for (Component x : c.getComponents()) {
			// With non-null text each match is cast to AbstractButton, so text may only be given
			// for button types; the search is depth-first and returns the first match.
			if (type.isInstance(x) && (text == null || text.equals(((AbstractButton) x).getText())))
				return x;
			Component r = x instanceof Container ? find((Container) x, type, text) : null;
			if (r != null)
				return r;
		}
		return null;
	}

	public static void disposeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
