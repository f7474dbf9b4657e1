/*
 * Fixed set of log type constants, each pairing a short code with a display name; the private
 * constructor keeps the set closed. precastTypes lists every public field whose name starts with
 * TYPE_, gathered by reflection.
 */
package com.callaria.utils.log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 代表日志记录的常量集合
 */
public class LogType {
	private static final String PREFIX = "TYPE_";
	public static final LogType TYPE_SYSTEM = new LogType("sys", "系统日志");
	public static final LogType TYPE_USER = new LogType("user", "用户日志");
	public static final LogType TYPE_OTHER = new LogType("other", "其他日志");
	/**
	 * Declared after the three constants, so static initialization has already set them when
	 * reflection reads them; placed above them, the list would hold nulls. Its own name lacks the
	 * prefix, so it is not included.
	 */
	public static final List precastTypes = getPrecastType();

	private String type;
	private String name;

	public String getName() {
		return name;
	}

	private LogType(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	// 通过反射收集所有以PREFIX开头的公共常量
	private static List getPrecastType() {
		List types = new ArrayList();
		Field[] fields = LogType.class.getFields();
		for (int index = 0; index < fields.length; index++) {
			Field field = fields[index];
			if (field.getName().startsWith(PREFIX)) {
				try {
					types.add(field.get(null));
				} catch (Exception e) {
				}
			}
		}
		return types;
	}

	/* ******************************************************************** */
	/*
	 * 以下为用于测试的代码
	 */

	public static void main(String[] argv) {
		List list = getPrecastType();
		for (int index = 0; index < list.size(); index++) {
			LogType type = (LogType) list.get(index);
			System.out.println(type.getType());
		}
	}
}
