/*
 * URL-encodes text in the charset named by the configuration key ENCODING, falling back to GB2312;
 * null comes back as null.
 */
package com.callaria.core.web.util;

import com.callaria.base.resource.Configuration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Web工具类
 */
public class WebUtil {

	/**
	 * 按配置的编码(ENCODING)对字符串做URL编码
	 */
	public static String URLEncode(String str) {
		if (str == null)
			return null;
		String encoding = Configuration.getConfig("ENCODING", "GB2312");
		try {
			return URLEncoder.encode(str, encoding);
		} catch (UnsupportedEncodingException e) {
			// An unknown configured charset becomes an unchecked exception that names it.
			throw new IllegalArgumentException("不支持的编码: " + encoding);
		}
	}
}
