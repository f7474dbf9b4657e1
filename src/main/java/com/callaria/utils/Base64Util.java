/*
 * Base64 encoding and decoding of strings, converting bytes with the platform default charset.
 */
package com.callaria.utils;

import java.util.Base64;

/**
 * Base64编解码
 */
public class Base64Util {

	public static String encode(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes());
	}

	/**
	 * 解码; 不是Base64文本时返回空串(与原来宽松的解码器一样不抛出异常)
	 */
	public static String decode(String s) {
		try {
			// The MIME decoder ignores line breaks and other characters outside the Base64
			// alphabet.
			return new String(Base64.getMimeDecoder().decode(s));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
