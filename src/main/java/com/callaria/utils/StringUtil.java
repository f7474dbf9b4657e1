package com.callaria.utils;

/**
 * 常用字符串类处理工具类。<br>
 * 主要功能列表：静态方法
 * <ul>
 * <li>toStringNullReplaced<br>
 * 把null替换为空字符串。</li>
 * <li>isNull<br>
 * 判断一个字符串引用是否为null。</li>
 * <li>isBlank<br>
 * 判断一个字符串去除首尾空白后是否为空字符串。</li>
 * <li>isNullOrBlank<br>
 * 判断一个字符串引用是否为null或空字符串。</li>
 * <li>convertBlank2Null<br>
 * 如果字符串引用为空字符串，则转为null，否则不变。</li>
 * <li>convertNull2Blank<br>
 * 如果字符串引用为null，则转为空字符串，否则不变。</li>
 * <li>convert2HtmlBlank<br>
 * 如果字符串引用为null或空字符串，则转为"&nbsp;"，否则不变</li>
 * <li>replace<br>
 * 替换指定的字符串。</li>
 * <li>convertNull2Blank<br>
 * 如果字符串引用为null或“null”，则转为空字符串，否则不变。</li>
 * </ul>
 * 
 */
public class StringUtil {

	/**
	 * 把null值转为空字符串。
	 * 
	 * @param s
	 *            待转换的字符串。
	 * @return 如果字符串s为null则返回空字符串，否则返回s本身。
	 */
	public static String toStringNullReplaced(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 把Long对象转为字符串，null转为空字符串。
	 * 
	 * @param l
	 *            要把Long类型的参数变成String类型
	 * @return java.lang.String Long对象的字符串表示形式或""（若为null）
	 */
	public static String toStringNullReplaced(Long l) {
		return l == null ? "" : l.toString();
	}

	/**
	 * 把Integer对象转为字符串，null转为空字符串。
	 * 
	 * @param i
	 * @return
	 */
	public static String toStringNullReplaced(Integer i) {
		return i == null ? "" : i.toString();
	}

	/**
	 * 判断字符串引用是否为null。
	 * 
	 * @param s
	 *            判断是否为Null的对象。
	 * @return true为null, false为非null
	 */
	public static boolean isNull(String s) {
		if (s == null) {
			return true;
		}
		return false;
	}

	/**
	 * 当字符串去除首尾空白后为空字符串时，则返回true;否则返回false（例s = " "将返回true）。
	 * 
	 * @param s
	 *            待检验的字符串引用
	 * @return true 字符串引用包含的内容为空字符串或只含空白。 false
	 *         字符串引用包含的内容为非空字符串.
	 */
	public static boolean isBlank(String s) {
		// s must not be null. Whitespace-only text counts as blank, so " " gives true.
		if (s.trim().length() < 1) {
			return true;
		}
		return false;
	}

	/**
	 * 当字符串引用为null，或者去除首尾空白后为空字符串时，则返回true;否则返回false（例s = " "将返回true）。
	 * 
	 * @param s
	 *            待检验的字符串引用
	 * @return true 字符串引用为null，或者为空字符串。 false
	 *         字符串引用包含的内容为非空字符串.
	 */
	public static boolean isNullOrBlank(String s) {
		// isNull runs first, so isBlank never sees null.
		return isNull(s) || isBlank(s);
	}

	/**
	 * 转换策略：如果字符串所含内容为空字符串，则将其引用变成null，否则不变。
	 * 
	 * @param s
	 *            如果为空字符串，则返回null，否则，返回本身引用。
	 * @return 如果字符串变量引用的内容为空字符串，则返回空值null，否则返回原字符串。
	 */
	public static String convertBlank2Null(String s) {
		// Throws on null, since isBlank does. Whitespace-only text also becomes null.
		if (isBlank(s)) {
			return null;
		}
		return s;
	}

	/**
	 * 转换策略：如果字符串引用为null，则转换成空字符串。
	 * 
	 * @param s
	 *            如果为null，则返回空字符串，否则返回该字符串本身。
	 * @return 如果字符串的引用的内容为null，则返回空字符串，否则返回源字符串。
	 */
	public static String convertNull2Blank(String s) {
		if (isNull(s)) {
			return "";
		}
		return s;
	}

	/**
	 * 转换策略：如果字符串引用为null或者为空字符串，则转换成"&nbsp;"。
	 * 
	 * @param s
	 *            如果为null/"", 则返回"&nbsp;"，否则返回该字符串本身。
	 * @return 如果字符串的引用的内容为null或空字符串，则返回"&nbsp;"，否则返回源字符串。
	 */
	public static String convert2HtmlBlank(String s) {
		// Whitespace-only text also becomes "&nbsp;".
		if (isNullOrBlank(s)) {
			return "&nbsp;";
		}
		return s;
	}

	/**
	 * 用rep替换target中从strartPos到endPos（不含）之间的内容。
	 */
	public static String replace(String target, String rep, int strartPos,
			int endPos) {
		// Requires 0 <= strartPos and endPos <= target.length(), or substring throws. For example
		// ("abcdef", "X", 1, 3) gives "aXdef".
		return new StringBuffer(target.substring(0, strartPos)).append(rep)
				.append(target.substring(endPos)).toString();

	}

	/**
	 * 把null转换为空字符串，includeNullStr为true时"null"（忽略大小写）也转换为空字符串。
	 * 
	 * @param s
	 *            src Strings（被转换的字符串）
	 * @param includeNullStr
	 *            true 把"null"字符串等同于null处理。
	 * @return 转换后的字符串
	 */
	public static String convertNull2Blank(String s, boolean includeNullStr) {
		String value = convertNull2Blank(s);
		if (includeNullStr) {
			// Matches "NULL" and "Null" too, but not " null " with spaces.
			if (value.equalsIgnoreCase("null")) {
				value = "";
			}
		}
		return value;
	}

	/**
	 * 把文件名中不允许出现的字符替换为"-"。
	 */
	public static String transitionFileName(String str) {
		// replaceAll takes a regex, so backslash, *, ? and | are escaped. These nine are the
		// characters Windows forbids in file names, so "a:b/c?.txt" becomes "a-b-c-.txt". str must
		// not be null.
		str = str.replaceAll(":", "-");
		str = str.replaceAll("\\\\", "-");
		str = str.replaceAll("/", "-");
		str = str.replaceAll("\\*", "-");
		str = str.replaceAll("\\?", "-");
		str = str.replaceAll("\"", "-");
		str = str.replaceAll("<", "-");
		str = str.replaceAll(">", "-");
		str = str.replaceAll("\\|", "-");
		return str;
	}
	
	public static String truncate(String s, int maxLength) {
		// Keeps the first maxLength UTF-16 units. null becomes "".
		if (s != null && s.length() > maxLength)
			return s.substring(0, maxLength);
		return convertNull2Blank(s);
	}
}
