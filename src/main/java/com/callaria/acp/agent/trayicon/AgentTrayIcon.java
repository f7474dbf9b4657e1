/*
 * Singleton that manages one system tray icon. synTrayIcon puts the icon on the tray, and a mouse
 * click on it calls showFrames, which shows hidden ControlFrame windows again and removes the
 * icon. The trayIcon field is both the icon and the flag for whether one is installed, and both
 * methods lock the instance so that state stays consistent.
 */
package com.callaria.acp.agent.trayicon;

import com.callaria.swing.ControlFrame;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 代理的系统托盘图标: 控制窗口隐藏后显示在托盘上, 点击后重新显示控制窗口
 */
public class AgentTrayIcon {
	private static final Log logger = LogFactory.getLog(AgentTrayIcon.class);

	private static AgentTrayIcon instance = new AgentTrayIcon();

	private TrayIcon trayIcon;

	private AgentTrayIcon() {
	}

	public static AgentTrayIcon getInstance() {
		return instance;
	}

	/**
	 * 在系统托盘上放置图标(已放置则不重复放置)
	 */
	public synchronized void synTrayIcon() {
		// Returns at once when an icon is already installed or the platform has no tray, so
		// calling it again changes nothing.
		if (trayIcon != null || !SystemTray.isSupported())
			return;
		trayIcon = new TrayIcon(Toolkit.getDefaultToolkit().createImage(
				ControlFrame.class.getResource("trademark16.gif")), "点击显示控制窗口");
		trayIcon.setImageAutoSize(true);
		trayIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				showFrames();
			}
		});
		try {
			SystemTray.getSystemTray().add(trayIcon);
		} catch (AWTException e) {
			logger.error("无法添加系统托盘图标", e);
			// Clearing the field lets a later call try to add the icon again.
			trayIcon = null;
		}
	}

	/**
	 * 重新显示隐藏的控制窗口, 并移除托盘图标
	 */
	synchronized void showFrames() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			// Only frames that still have native resources (not disposed) and are currently hidden
			// are shown again.
			if (frames[i] instanceof ControlFrame && frames[i].isDisplayable() && !frames[i].isVisible()) {
				frames[i].setVisible(true);
				frames[i].toFront();
			}
		}
		SystemTray.getSystemTray().remove(trayIcon);
		trayIcon = null;
	}
}
