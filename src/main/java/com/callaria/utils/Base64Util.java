package com.callaria.utils;

import java.util.Base64;

/**
 * Base64编解码
 */
public class Base64Util {

	public static String encode(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes());
	}

	public static String decode(String s) {
		return new String(Base64.getMimeDecoder().decode(s));
	}
}
