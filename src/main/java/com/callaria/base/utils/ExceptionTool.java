/*
 * Reports an exception. It logs, at error level, a dashed separator stamped with
 * DateUtil.getNowTime(); the two-argument form then logs the caller's description; both forms
 * finally print the stack trace to standard output rather than to the log.
 */
package com.callaria.base.utils;

import com.callaria.utils.DateUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExceptionTool {
	private static final Log logger = LogFactory
			.getLog(ExceptionTool.class);

	public static void show(Exception e) {
		logger
				.error(new StringBuffer("----").append(DateUtil.getNowTime())
						.append(
								"--------------------------------------------------")
						.toString());

		e.printStackTrace(System.out);
	}

	public static void show(String desc, Exception e) {
		logger
				.error(new StringBuffer("----").append(DateUtil.getNowTime())
						.append(
								"--------------------------------------------------")
						.toString());

		logger.error(new StringBuffer("----").append(desc).toString());

		e.printStackTrace(System.out);
	}
}
