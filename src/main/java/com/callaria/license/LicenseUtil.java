/*
 * Builds a licence signature: the input goes through MD5Util.getMD5ofStr twice, then
 * Base64Util.encode four times, for validityCheck to compare.
 */
package com.callaria.license;

import com.callaria.utils.Base64Util;
import com.callaria.utils.MD5Util;

/**
 * License工具类
 */
public class LicenseUtil
{
	/**
	 * 此类不能被实例化
	 */
	private LicenseUtil()
	{
	}

	static String parseSignature(String srcStr)
	{
		MD5Util md5 = new MD5Util();
		srcStr = md5.getMD5ofStr(srcStr);
		srcStr = md5.getMD5ofStr(srcStr);

		for (int i = 0; i < 4; i++)
			srcStr = Base64Util.encode(srcStr);
		return srcStr;
	}
}
