/*
 * Static string helpers: truncation that marks only a cut string, and splitting into trimmed
 * pieces.
 */
package com.callaria.utils;

import java.util.StringTokenizer;

/**
 * 文本处理工具类
 */
public class TextUtil {

	/**
	 * 截取到max个字符, 只有被截断时才追加suffix
	 */
	public static String substring(String s, int max, String suffix) {
		if (s == null || s.length() <= max)
			return s;
		return s.substring(0, max) + suffix;
	}

	/**
	 * 按分隔符拆分, 并去掉每一段两端的空白
	 */
	public static String[] trimSplit(String s, String delim) {
		// Adjacent delimiters yield no empty token, so "a,,b" with "," gives two parts.
		StringTokenizer st = new StringTokenizer(s, delim);
		String[] parts = new String[st.countTokens()];
		for (int i = 0; i < parts.length; i++)
			parts[i] = st.nextToken().trim();
		return parts;
	}
}
