/*
 * Window helpers: find the nearest Frame or Dialog up a component's parent chain, and center a
 * window on the screen.
 */
package com.callaria.swing.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * 窗口工具类
 */
public class WinUtil {

	/**
	 * 返回包含该组件的窗口(Frame或Dialog), 没有则返回null
	 */
	public static Window getWindowForComponent(Component c) {
		// A plain Window is not a stopping point; the walk goes on past it and ends at null if no
		// Frame or Dialog is found.
		while (c != null && !(c instanceof Frame || c instanceof Dialog))
			c = c.getParent();
		return (Window) c;
	}

	/**
	 * 将窗口放到屏幕中央
	 */
	public static void toCenter(Window w) {
		w.setLocationRelativeTo(null);
	}
}
