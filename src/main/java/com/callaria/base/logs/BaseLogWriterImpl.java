/*
 * Writes log messages through commons-logging, gated by four switches read once from Configuration
 * when an instance is built. Each level method returns at once when its switch is off. Otherwise
 * it writes the current time, a level label and the message between two dashed rule lines. Later
 * changes to the configuration do not reach an instance that is already built.
 */
package com.callaria.base.logs;

import com.callaria.base.resource.Configuration;
import com.callaria.utils.DateUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseLogWriterImpl implements LogWriter {
	private static final Log logger = LogFactory.getLog(BaseLogWriterImpl.class);

	private boolean err;

	private boolean debug;

	private boolean info;

	private boolean warning;

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so a value such as "yes" or
	 * "1" turns that level off. Missing keys leave errors on and the other three levels off.
	 */
	public BaseLogWriterImpl() {
		err = Boolean.valueOf(Configuration.getConfig("LOG.ERR", "true"))
				.booleanValue();
		debug = Boolean.valueOf(Configuration.getConfig("LOG.DEBUG", "false"))
				.booleanValue();
		info = Boolean.valueOf(Configuration.getConfig("LOG.INFO", "false"))
				.booleanValue();
		warning = Boolean
				.valueOf(Configuration.getConfig("LOG.WARN", "false"))
				.booleanValue();
	}

	public void debug(String msg) {
		if (!debug) {
			return;
		}
		logger
				.debug("-------------------------------------------------------------------------");
		logger.debug(new StringBuffer(DateUtil.getNowTime())
				.append("  调试  ").append(msg).toString());
		logger
				.debug("-------------------------------------------------------------------------");
	}

	public void error(String msg, Throwable exp) {
		if (!err) {
			return;
		}
		logger
				.error("-------------------------------------------------------------------------");
		logger.error(new StringBuffer(DateUtil.getNowTime())
				.append("  错误  ").append(msg).toString());
		// The stack trace goes straight to System.out rather than through the logger, so it is
		// printed whatever level the underlying logger is set to.
		if (exp != null) {
			exp.printStackTrace(System.out);
		}
		logger
				.error("-------------------------------------------------------------------------");
	}

	public void info(String msg) {
		if (!info) {
			return;
		}
		logger
				.info("-------------------------------------------------------------------------");
		logger.info(new StringBuffer(DateUtil.getNowTime())
				.append("  信息  ").append(msg).toString());
		logger
				.info("-------------------------------------------------------------------------");
	}

	public void warning(String msg) {
		if (!warning) {
			return;
		}
		logger
				.warn("-------------------------------------------------------------------------");
		logger.warn(new StringBuffer(DateUtil.getNowTime())
				.append("  警告  ").append(msg).toString());
		logger
				.warn("-------------------------------------------------------------------------");
	}
}
