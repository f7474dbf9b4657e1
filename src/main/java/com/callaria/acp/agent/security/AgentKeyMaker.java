/*
 * Supplies the one fixed secret key used to encrypt and decrypt agent configuration files, wrapped
 * for whatever algorithm name the caller passes.
 */
package com.callaria.acp.agent.security;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 代理配置文件的加密密钥
 */
public class AgentKeyMaker {
	/**
	 * The same bytes are returned for every algorithm name, so data encrypted with this key can
	 * only be read back with this same array.
	 */
	private static final byte[] KEY = { 0x6F, 0x3F, 0x15, 0x54, 0x48, 0x10, 0x54, 0x47 };

	/**
	 * 返回加密、解密代理配置文件所用的唯一密钥
	 * @param algorithm 算法名, 如"DES"
	 */
	public static SecretKey getAcpDESKey(String algorithm) {
		return new SecretKeySpec(KEY, algorithm);
	}
}
