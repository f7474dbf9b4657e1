/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase hex,
 * with MD5, SHA-1 and SHA-256 shortcuts. A null input gives an empty string; an unknown algorithm
 * gives null.
 */
package com.callaria.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageUtil {
	
	private static final Log logger = LogFactory.getLog(MessageUtil.class);
	
	public static String generateMD5Msg(String src) {
		return generateMsg(src, "MD5");
	}
	
	public static String generateSHA1Msg(String src) {
		return generateMsg(src, "SHA-1");
	}
	
	public static String generateSHA256Msg(String src) {
		return generateMsg(src, "SHA-256");
	}

	public static String generateMsg(String src, String encName) {
		if (src == null) {
			return "";
		}
		String message = null;
		MessageDigest md = null;
		// getBytes() uses the platform default charset, so the same non-ASCII text can give
		// different digests on different platforms.
		byte[] bt = src.getBytes();
		try {
			// A blank algorithm name falls back to MD5.
			if(StringUtil.isNullOrBlank(encName)){
				encName = "MD5";
			}
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			message = bytes2Hex(md.digest());  // to HexString
		} catch (NoSuchAlgorithmException e) {
			if(logger.isDebugEnabled()){
				logger.debug(new StringBuffer("无效的运算法则名称:").append(encName).toString());
			}
		}
		return message;
	}

	private static String bytes2Hex(byte[] bts) {
		StringBuffer des = new StringBuffer();
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff"; single
			// digits get a leading zero, so 10 becomes "0a". Each byte always yields two
			// characters, and MD5 gives 32.
			tmp = Integer.toHexString(bts[i] & 0xFF);
			if (tmp.length() == 1) {
				des.append("0");
			}
			des.append(tmp);
		}
		return des.toString();
	}
}
