/*
 * Unix crypt helper that takes the salt first and passes it second to UnixCrypt.
 */
package com.callaria.utils;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * 传统Unix crypt口令加密, 由commons-codec的UnixCrypt完成
 */
public class JCrypt {

	public static String crypt(String salt, String password) {
		return UnixCrypt.crypt(password, salt);
	}
}
