/*
 * Wraps a Date to count calendar days between two dates in the default time zone, and formats the
 * current time.
 */
package com.callaria.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	private Date date;

	public DateUtil(Date date) {
		this.date = date;
	}

	/**
	 * 从参数日期到本日期之间的整日历天数
	 */
	public int daysBetween(DateUtil from) {
		return (int) ((dayNumber(date) - dayNumber(from.date)));
	}

	private static long dayNumber(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Adding the zone and DST offsets moves the instant to local time before dividing by a
		// day's milliseconds, so 23:00 and 01:00 the next morning are one day apart.
		return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86400000L;
	}

	/**
	 * 当前时间的文本形式
	 */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
