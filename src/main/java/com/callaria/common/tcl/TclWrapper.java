/*
 * Exposes two static native methods backed by the TclWrapper native library, which is loaded once
 * when the class is initialised.
 */
package com.callaria.common.tcl;

/**
 * 封装的TCL包，用来调用后台的Expect脚本运行,
 * 
 */
public class TclWrapper {
	
	static {
		// Throws UnsatisfiedLinkError during class initialisation if the library cannot be found
		// on java.library.path.
		System.loadLibrary("TclWrapper");
	}

	/**
	 * 获取Expect脚本中需要的参数
	 */
	public static native String[] getScriptParams(String scriptName)
			throws Exception;

	/**
	 * 执行特定的Expect脚本
	 */
	public static native String[] execScript(String scriptName,
			String params[]) throws Exception;
}
