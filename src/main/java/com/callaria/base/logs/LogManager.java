package com.callaria.base.logs;

/**
 * Log Manager: holds the default LogWriter.
 */
public class LogManager {

	private static LogWriter currLogWriter;

	static {
		// The default writer is built when LogManager is first used. It reads the LOG.* settings
		// at that moment.
		currLogWriter = new BaseLogWriterImpl();
	}

	private LogManager() {
	}

	/**
	 * get the default LogWriter object.
	 * 
	 * @return LogWriter
	 */
	public static LogWriter getLogWriter() {
		return currLogWriter;
	}

	/**
	 * set a LogWriter Object as default
	 * @param logWriter LogWriter
	 */
	public static void setLogWriter(LogWriter logWriter) {
		// Null is ignored and the current writer is kept.
		if (logWriter == null) {
			return;
		}
		currLogWriter = logWriter;
	}

}
