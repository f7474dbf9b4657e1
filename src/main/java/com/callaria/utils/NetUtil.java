/*
 * Static helpers for IPv4 text: a dotted-quad validator, conversions between that form and a
 * 32-bit value held in a long, a TCP connect probe and a check whether an address belongs to this
 * host. The string-to-long conversion runs the validator first, so its parsing loop only ever sees
 * four numeric parts from 0 to 255.
 */
package com.callaria.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 网络工具类
 */
public class NetUtil {
	private static final Log logger = LogFactory.getLog(NetUtil.class);

	/**
	 * 把IP转换成long型数值
	 */
	public static long transStringIpToLongIP(String IP) {

		if (!isIPaddress(IP))
			return 0;
		IP = IP.trim();

		try {
			long result = 0;
			int trns = 0;
			String temp = null;

			trns = 3;
			while (IP.indexOf(".") > 0) {
				temp = IP.substring(0, IP.indexOf("."));
				IP = IP.substring(IP.indexOf(".") + 1, IP.length());

				result += Long.parseLong(temp) << (trns * 8);
				trns--;
			}

			temp = IP;
			result += Long.parseLong(temp);

			return result;
		} catch (NumberFormatException ex) {
			System.err.println("IP Format Error!");
			return 0;
		}
	}

	/**
	 * 把long型数值转换成IP
	 */
	public static String transLongIpToStringIp(long longIP) {
		StringBuffer result = new StringBuffer();
		int temp = 0;
		for (int i = 4; i > 0; i--) {
			temp = (int) (longIP >> ((i - 1) * 8)) & 0xFF;
			result.append(temp).append(".");
		}

		return result.deleteCharAt(result.length() - 1).toString();
	}

	/**
	 * 验证IP地址表示法是否正确（是否真实IP）
	 * */
	public static boolean isIPaddress(String str) {
		if (str == null)
			return false;

		str = str.trim();
		if (str.length() < 7 || str.length() > 15)
			return false;

		// StringTokenizer skips empty tokens, so leading, trailing or doubled dots are rejected
		// here; otherwise "1..2.3.4" would still count as four parts.
		if (str.startsWith(".") || str.endsWith(".") || str.indexOf("..") >= 0)
			return false;
		StringTokenizer st = new StringTokenizer(str, ".");

		if (st.countTokens() != 4)
			return false;

		int tmp = -1;
		try {
			while (st.hasMoreTokens()) {
				tmp = Integer.parseInt(st.nextToken());
				if (tmp < 0 || tmp > 255) {
					return false;
				}
			}

			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public static boolean testConnect(String host, int port, int timeout) {
		Socket socket = null;
		try {
			socket = new Socket();
			SocketAddress sa = new InetSocketAddress(host, port);
			// The result is true only if the connect completes within timeout milliseconds;
			// unresolvable hosts, refusals and timeouts surface as IOException and give false, and
			// the socket is closed in both cases.
			socket.connect(sa, timeout);
		} catch (IOException e) {
			return false;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
		return true;
	}

	public static boolean isLocalAddress(String ipAddr) {
		if (ipAddr != null) {
			// Apart from this loopback shortcut, the trimmed text must exactly equal the textual
			// form of an address on one of the interfaces.
			if (ipAddr.trim().equals("127.0.0.1"))
				return true;
			Enumeration nis = null;
			try {
				nis = NetworkInterface.getNetworkInterfaces();
			} catch (SocketException e) {
				logger.error("获取本地所有网卡异常.", e);
				return false;
			}
			while (nis.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) nis.nextElement();
				for (Enumeration ias = ni.getInetAddresses(); ias.hasMoreElements();) {
					InetAddress ia = (InetAddress) ias.nextElement();
					if (ipAddr.trim().equals(ia.getHostAddress()))
						return true;
				}
			}
		}
		return false;
	}

	public static void main(String args[]) {

		System.out.println(NetUtil.transStringIpToLongIP(""));
		System.out.println(NetUtil.transStringIpToLongIP("dddddd"));
		System.out.println(NetUtil.transStringIpToLongIP("222.222.222.222"));
		System.out.println(NetUtil.transStringIpToLongIP("192.168.0.2"));
		System.out.println(NetUtil.transStringIpToLongIP("192.168.0.3"));
		System.out.println(NetUtil.transStringIpToLongIP("192.168.1.1"));
		System.out.println(NetUtil.transStringIpToLongIP("192.168.1.2"));

		System.out.println(NetUtil.testConnect("192.168.0.224", 1414, 5000));
	}

}
