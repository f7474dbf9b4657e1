/*
 * Extends the library's long-term session chart storage with a configurable expiry and one-shot
 * retrieval. init reads a timeout in seconds from the context parameter "storageTimeout".
 * storeChartImage moves the image's timeout date forward by that many seconds before storing.
 * getChartImage drops the id from the session's "CewolfCharts" group once fetched.
 */
package com.callaria.web.cewolf;

import de.laures.cewolf.CewolfException;
import de.laures.cewolf.ChartImage;
import de.laures.cewolf.storage.SessionStorageGroup;

import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * 加上超时机制的长期存储
 */
public class LongTermSessionStorage extends de.laures.cewolf.storage.LongTermSessionStorage {
	/**
	 * Seconds. It stays -1 when the parameter is absent or not a number, which turns off the
	 * override in storeChartImage.
	 */
	private int timeout = -1;
	
	public String storeChartImage(ChartImage chartImage, PageContext pageContext) throws CewolfException {
		Date timeOut = chartImage.getTimeoutTime();

		// Example: a timeout of 300 sets the date to the current time plus 300000 milliseconds.
		if (timeout > 0)
			timeOut.setTime(System.currentTimeMillis() + timeout * 1000);
		return super.storeChartImage(chartImage, pageContext);
	}

	/* (non-Javadoc)
	 * @see de.laures.cewolf.storage.LongTermSessionStorage#init(javax.servlet.ServletContext)
	 */
	public void init(ServletContext servletContext) throws CewolfException {
		super.init(servletContext);
		// Integer.parseInt also throws NumberFormatException for null, so a missing parameter
		// leaves the default of -1.
		String stimeout = servletContext.getInitParameter("storageTimeout");
		try {
			timeout = Integer.parseInt(stimeout);
		} catch (NumberFormatException e) {
		}
	}

	public ChartImage getChartImage(String id, HttpServletRequest req) {
		// The lookup happens before removal, so this call still returns the chart while the group
		// no longer holds the id.
		ChartImage chart = super.getChartImage(id, req);
		SessionStorageGroup ssg = (SessionStorageGroup)(req.getSession().getAttribute("CewolfCharts"));
		if (ssg != null) {
			ssg.remove(	id);
		}
		return chart; 
	}
}
