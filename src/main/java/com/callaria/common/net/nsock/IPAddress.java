/*
 * Holds a dotted IPv4 address string for native code to read or fill in; the no-argument form
 * leaves it null.
 */
package com.callaria.common.net.nsock;

/**
 * IPv4地址，本地接口NSock的sendto读取它，recvfrom把对方地址填入它。
 */
public class IPAddress {
	// 点分十进制地址，如 127.0.0.1（由本地接口读写）
	private String address;

	public IPAddress(String address) {
		this.address = address;
	}

	/**
	 * 空地址，供recvfrom填入
	 */
	public IPAddress() {
	}
}
