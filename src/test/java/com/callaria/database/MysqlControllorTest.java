/*
 * Starts the MySQL control window through its main method, finds the visible frame titled Mysql,
 * and presses Start and then Shutdown on the Swing thread. After each press it waits for the
 * server's pid file to appear or disappear, and while the server runs it checks that port 3306
 * accepts a connection.
 */
package com.callaria.database;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MysqlControllorTest {
	// 替身 mysqld.exe 在工作目录下的 mysql-4.0.23-win 里运行 MariaDB
	private static final File PID = new File("mysql-4.0.23-win/mysqld.pid");

	@Test
	public void buttonsStartAndShutDownServer() throws Exception {
		MysqlControllor.main(new String[0]);
		JFrame f = null;
		for (Frame fr : Frame.getFrames())
			if ("Mysql".equals(fr.getTitle()) && fr.isVisible())
				f = (JFrame) fr;
		assertNotNull(f);
		try {
			click(f, "Start");
			assertTrue("服务器未启动", waitFor(true));
			new Socket("127.0.0.1", 3306).close();
			click(f, "Shutdown");
			assertTrue("服务器未停止", waitFor(false));
		} finally {
			f.dispose();
		}
	}

	/**
	 * Searches the component tree depth first. doClick runs on the event thread through
	 * invokeAndWait, so the button's action has finished when this returns.
	 */
	private static void click(Container c, final String text) throws Exception {
		for (final java.awt.Component b : c.getComponents()) {
			if (b instanceof JButton && text.equals(((JButton) b).getText())) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						((JButton) b).doClick();
					}
				});
				return;
			}
			if (b instanceof Container)
				click((Container) b, text);
		}
	}

	private static boolean waitFor(boolean running) throws Exception {
		// Polls the pid file up to 120 times at 500 ms, about one minute, before giving up.
		for (int i = 0; i < 120; i++) {
			if (PID.exists() == running)
				return true;
			Thread.sleep(500);
		}
		return false;
	}
}
