/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 uppercase hex digits.
 */
package com.callaria.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Util {

	public MD5Util() {
	}

	/**
	 * 字符串的MD5摘要的十六进制文本
	 */
	public String getMD5ofStr(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < d.length; i++)
				sb.append(Integer.toHexString((d[i] & 0xff) | 0x100).substring(1));
			return sb.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
