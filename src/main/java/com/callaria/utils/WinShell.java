/*
 * Opens an existing regular file with its associated Windows program through a native method. The
 * static initializer loads the native library once, when the class loads. If loading fails, it
 * logs the error and shows a dialog instead of throwing, so a later native call throws
 * UnsatisfiedLinkError. open(File) checks the file, then makes its path canonical and uses forward
 * slashes before handing it to the native side.
 */
package com.callaria.utils;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 在Windows下使用默认关联程序打开指定文件.
 * 
 * <p>
 * 原理:<br>
 * 使用JNI动态本地库(jni/WinShell)实现以类似Windows"运行"方式打开指定文件
 * 
 * <p>
 * 只能打开已存在的普通文件, 例如:
 * 
 * <pre>
 *         File file = new File(&quot;c:\\keyfile.htm&quot;);
 *         WinShell.open(file);
 * </pre>
 * 
 */
public class WinShell {

	private static final Log logger = LogFactory.getLog(WinShell.class);

	static {
		try {
			System.loadLibrary("jni/WinShell");
		} catch (UnsatisfiedLinkError ex) {
			logger.error("native lib not found in 'java.library.path': "
					+ System.getProperty("java.library.path"));
			JOptionPane.showMessageDialog(null, "无法获得本地接口DLL文件", "错误",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Private, so the class cannot be instantiated from outside; callers use the static methods.
	 */
	private WinShell() {
	}

	private static native void open(String addr);

	public static void open(File file) {
		String addr = file.getAbsolutePath();

		try {
			// A missing path and a directory both stop here with an error dialog, so the native
			// call is reached only for an existing regular file.
			if (!file.exists() || !file.isFile()) { // 判断目标为文件
				JOptionPane.showMessageDialog(null, "没有找到文件！(" + addr + ")", "错误",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// getCanonicalPath can throw IOException, caught below; addr still holds the absolute
			// path for that error message.
			addr = file.getCanonicalPath();
			// Converts backslashes for the native call, e.g. C:\docs\a.htm becomes C:/docs/a.htm.
			addr = addr.replace('\\', '/');
			if (logger.isDebugEnabled()) {
				logger.debug(addr);
			}

			open(addr);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, "处理文件路径出错！(" + addr + ")", "错误",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 测试例
	 */

	public static void main(String[] argv) throws Exception {
		File file = new File("E:\\杂谈\\黑客.chm");
		WinShell.open(file);
		System.exit(0);
	}
}
