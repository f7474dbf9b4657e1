/*
 * Extends java.sql.Timestamp so that toString uses a SimpleDateFormat pattern held by each
 * instance, by default "yyyy-MM-dd HH:mm:ss". Every constructor chains to the (long, String) one,
 * which takes its formatter from a static cache keyed by pattern. setPattern swaps the formatter
 * later. valueOf builds instances from a Date, or parses a string with a given pattern and keeps
 * that pattern.
 */
package com.callaria.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地化扩展Timestamp类型。
 * @see java.sql.Timestamp
 */
public class Timestamp  extends java.sql.Timestamp {
	private static final long serialVersionUID = -7913390559093106285L;
	/** 日期格式化对象缓存 */
	private static final Map formaters = new HashMap();
	/** 日期格式化对象 */
	private SimpleDateFormat formater;
	
	/**
	 * 默认构造函数，使用本地机器的当前时间，并使用默认模式进行字符转换。
	 */
	public Timestamp() {
		this((String)null);
	}
	
	/**
	 * 使用指定模式进行构造，使用本地机器的当前时间。
	 * @param pattern 字符转换的日期格式模式，如果为 null，则使用默认模式。
	 * @see #getPattern()
	 */
	public Timestamp(String pattern) {
		this(new Date().getTime(), pattern);
	}	
	
	/**
	 * 使用指定时间构造，并使用默认模式进行字符转换。
	 * @param time 时间。 
	 */	
	public Timestamp(Date time) {
		this(time, null);
	}
	
	/**
	 * 使用指定时间和指定模式进行构造。
	 * @param time 时间。 
	 * @param pattern 字符转换的日期格式模式，如果为 null，则使用默认模式。
	 * @see #getPattern()
	 */
	public Timestamp(Date time, String pattern) {
		this(time.getTime(), pattern);
	}	

	/**
	 * 使用指定时间构造，并使用默认模式进行字符转换。
	 * @param milliseconds 以毫秒为单位的时间表示。 
	 */	
	public Timestamp(long milliseconds) {
		this(milliseconds, null);
	}
	
	/**
	 * 使用指定时间构造，并使用指定模式进行字符转换。
	 * @param milliseconds 以毫秒为单位的时间表示。 
	 * @param pattern 字符转换的日期格式模式，如果为 null，则使用默认模式。
	 * @see #getPattern()
	 */	
	public Timestamp(long milliseconds, String pattern) {
		super(milliseconds);
		this.formater = getFormater(pattern);
	}
	
	/** 获得日期字符转换对象，若 pattern 为 null，则使用默认模式。 */
	private synchronized static SimpleDateFormat getFormater(String pattern) {
		if(pattern == null) pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat f = (SimpleDateFormat)formaters.get(pattern);
		if(f == null) {
			f = new SimpleDateFormat(pattern);
			formaters.put(pattern, f);
		}
		// Callers get a clone, so the cached prototype is never handed out and no two instances
		// share a SimpleDateFormat, which is not thread-safe.
		return (SimpleDateFormat) f.clone();
	}	
	
	/** 设置字符转换的日期格式模式 */
	public void setPattern(String pattern) {
		this.formater = Timestamp.getFormater(pattern);
	}
	
	/** 返回字符转换的日期格式模式 */
	public String getPattern() {
		return formater.toPattern();
	}
	
	public String toString() {
		// Formats with this instance's pattern, so the default pattern shows whole seconds and
		// drops milliseconds.
		return formater.format(this);
	}
	
	/** 转换为字符日期类 */
	public static Timestamp valueOf(Date time) {
		if(time == null) return null;
		return new Timestamp(time);
	}
	
	public static Timestamp valueOf(String value, String pattern) throws ParseException {
		if(value == null) return null;
		// Parses with a formatter for the pattern and gives the result the same pattern, so
		// toString yields text in the input's format; a null pattern means the default.
		return new Timestamp(Timestamp.getFormater(pattern).parse(value), pattern);
	}
	
	/**
	 * Compares millisecond times and returns -1, 0 or 1. An argument that is not a
	 * java.sql.Timestamp is cast to Date.
	 */
	public int compare(Object obj) {
		long thisTime = getTime();
		long anotherTime = 0;
		if(obj instanceof java.sql.Timestamp)
			anotherTime = ((java.sql.Timestamp)obj).getTime();
		else
			anotherTime = ((Date)obj).getTime();
		return thisTime < anotherTime ? -1 : (thisTime == anotherTime ? 0 : 1);
	}
	
	/**
	 * Overrides java.sql.Timestamp's compareTo(Date) and routes it through compare, so only
	 * getTime values are compared.
	 */
	public int compareTo(Date date) {
		return compare(date);
	}
}
