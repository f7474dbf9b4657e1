package com.callaria.base.bo;

import com.callaria.base.logs.LogManager;
import com.callaria.base.logs.LogWriter;

/**
 * Base Java Object: this is a base java object, it supply base functions
 * which Most of the java object should hava
 */

public class BaseObject {

	/**
	 * module copyright information
	 */
	public static String copyright = "Copyright(c) 2004,Example Company";

	/**
	 * root Log object cache
	 */
	private static LogWriter lw = LogManager.getLogWriter();

	/**
	 * get copyright info
	 * 
	 * @return String copyright
	 */
	public static String getCopyright() {
		return copyright;
	}

	/**
	 * in debug mode,if you set log.debug is true, you will see debug log info
	 * 
	 * @param msg
	 *            String
	 */
	public void debug(String msg) {
		// Instance methods prefix "@", the runtime class name and a newline, so the log names the
		// concrete subclass. lw is read from LogManager once, when BaseObject loads. A later
		// LogManager.setLogWriter call is not seen here.
		lw.debug(new StringBuffer("@").append(this.getClass().getName()).append(
				"\n").append(msg).toString());
	}

	/**
	 * in debug mode,if you set log.debug is true, you will see debug log info
	 * 
	 * @param msg
	 *            String
	 */
	public static void sdebug(String msg) {
		// Static variants have no instance, so the message is logged without the class prefix.
		lw.debug(msg);
	}

	/**
	 * in debug mode,if you set log.err is true, you will see error log info
	 * 
	 * @param msg
	 *            String
	 */
	public void error(String msg, Throwable exp) {
		// exp may be null. It is passed on to the writer unchanged.
		lw.error(new StringBuffer("@").append(this.getClass().getName())
				.append("\n").append(msg).toString(), exp);
	}

	/**
	 * in debug mode,if you set log.err is true, you will see error log info
	 * 
	 * @param msg
	 *            String
	 */
	public static void serror(String msg, Throwable exp) {
		lw.error(msg, exp);
	}

	/**
	 * in debug mode,if you set log.info is true, you will see information log
	 * info
	 * 
	 * @param msg
	 *            String
	 */
	public void info(String msg) {
		lw.info(new StringBuffer("@").append(this.getClass().getName()).append(
				"\n").append(msg).toString());
	}

	/**
	 * in debug mode,if you set log.warning is true, you will see warning log
	 * info
	 * 
	 * @param msg
	 *            String
	 */
	public void warning(String msg) {
		lw.warning(new StringBuffer("@").append(this.getClass().getName())
				.append("\n").append(msg).toString());
	}

}
