package com.callaria.base.logs;

/**
 * LogWriter Interface: Log Writer Interface
 * also you can impletemet this interface as you want.
 */

public interface LogWriter {

	/**
	 * common information log method
	 * @param msg String
	 */
	public void info(String msg);

	/**
	 * common error log method
	 * @param msg String
	 */
	public void error(String msg, Throwable exp);

	/**
	 * common warning log method
	 * @param msg String
	 */
	public void warning(String msg);

	/**
	 * common debug log method
	 * @param msg String
	 */
	public void debug(String msg);
}
