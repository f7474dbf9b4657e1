/*
 * Converts between delimited strings, lists and keyed maps, treating a null list as empty where it
 * matters. toList and toString are rough inverses over a separator; toMap indexes list elements by
 * a key taken from a callback or a bean property.
 */
package com.callaria.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class ListUtil {
	/**
	 * The token is a regular expression for String.split, so "." or "|" would need escaping.
	 * Pieces are appended to the given list, or to a new one when it is null. Trailing empty
	 * pieces are dropped, e.g. "a;b;;" adds a and b.
	 */
	public static List toList(String str, List list, String token) {
		list = convertNull2List(list);
		if (str == null || str.trim().length() == 0) {
			return list;
		}
		String[] strArr = str.split(token);
		for (int i = 0; i < strArr.length; i++) {
			list.add(strArr[i]);
		}
		return list;
	}

	public static List toList(String str, List list) {
		return toList(str, list, ";");
	}

	public static List toList(String str) {
		return toList(str, null, ";");
	}

	public static List convertNull2List(List list) {
		if (list == null) {
			return new ArrayList();
		} else {
			return list;
		}
	}

	public static boolean isNullOrEmpty(List list) {
		if (isNull(list) || isEmpty(list))
			return true;
		else
			return false;
	}

	public static boolean isEmpty(List list) {
		// The list must be non-null; use isNullOrEmpty when it may be null.
		if (list.size() == 0)
			return true;
		return false;
	}

	public static boolean isNull(List list) {
		if (list == null) {
			return true;
		}
		return false;
	}

	public static String toString(List list, String token) {
		if (isNullOrEmpty(list)) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			// Elements must be non-null; each one is trimmed and followed by the token.
			buff.append(new StringBuffer(iter.next().toString().trim()).append(
					token).toString());
		}
		// Removes the one trailing token, e.g. [a, b] with "," gives "a,b".
		buff.setLength(buff.length() - token.length());
		return buff.toString();
	}

	public static String toString(List list) {
		return toString(list, ",");
	}

	public static interface KeyGenerator {
		Object generateKey(Object o);
	}

	public static Map toMap(List list, KeyGenerator generator) {
		if (list == null)
			return null;
		Map map = new HashMap();
		for (int index = 0; index < list.size(); index++) {
			Object obj = list.get(index);
			// When two elements produce equal keys, the later element replaces the earlier one.
			map.put(generator.generateKey(obj), obj);
		}
		return map;
	}

	public static Map toMap(List list, final String field) {
		if (list == null)
			return null;
		Map map = new HashMap();
		for (int index = 0; index < list.size(); index++) {
			Object obj = list.get(index);
			Object key = null;
			try {
				// Reads the property through bean getters; any failure is rethrown unchecked with
				// the field name and the original cause.
				key = PropertyUtils.getProperty(obj, field);
			} catch (Exception e) {
				throw new RuntimeException(
						new StringBuffer("获取属性").append(
								field).append("的值发生错误！").toString(), e);
			}
			map.put(key, obj);
		}
		return map;
	}
}
