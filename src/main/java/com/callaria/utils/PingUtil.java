/*
 * Pings a host by running an external ping executable and averaging the reply times parsed from
 * its standard output. The executable path is chosen once in the static block; ping validates the
 * address, builds the command line, runs it through ShellUtil and passes the captured text to
 * assay.
 */
package com.callaria.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ping。
 * 
 */
public class PingUtil {
	private static final Log logger = LogFactory.getLog(PingUtil.class);
	private static String PING_PATH;

	static {
		// 优先使用软件自带的ping.exe，不存在时使用系统的ping命令
		PING_PATH = "jni/ping.exe";
		// The bundled path is relative to the working directory; when that file is absent, the
		// bare name is left for the system to resolve.
		if (!(new File(PING_PATH).exists())) {
			PING_PATH = "ping.exe";
			logger.info("使用系统的Ping命令.");
		} else
			logger.info("使用软件自带的Ping命令.");
	}

	/**
	 * 构造函数。
	 */
	private PingUtil() {
		super();
	}

	/**
	 * Ping目标主机。
	 * 
	 * @param ipAddr
	 *            目标主机地址，如:192.168.1.1
	 * @param timeout
	 *            等待时间（毫秒）
	 * @param times
	 *            测试数据包的个数
	 * @param pause
	 *            间隔时间（毫秒），当前未使用
	 * @return ping耗时（毫秒）。<br>
	 *         如返回-1表示无法ping通目标地址（不可达）
	 * @throws IOException
	 * @throws NullPointerException
	 *             当ipAddr==null时则，抛出该异常。
	 */
	public static int ping(String ipAddr, int timeout, int times, int pause)
			throws IOException {
		if (ipAddr == null)
			throw new NullPointerException("目标地址(ipAddr)不能为空(null).");
		// 将需要ping的服务器地址去除前后多余的部份
		ipAddr = ipAddr.trim();
		// 校验
		if (!verifyAddr(ipAddr))
			throw new IllegalArgumentException(new StringBuffer("地址参数:")
					.append(ipAddr).append("不能包含空格.").toString());

		// 调用ping命令
		// ping 192.168.36.131 -w 500 -n 5 -l 4
		// -n 限制ping的次数 -l 定义数据大小
		// 完整命令:ping destIP -w expire -n times -l length
		String cmd = new StringBuffer(PING_PATH).append(" ").append(ipAddr)
				.append(" -w ").append(timeout).append(" -n ").append(times)
				.append(" -l 4").toString();
		// Runtime.exec with a single string splits on whitespace, which is why verifyAddr rejects
		// spaces in the address; only stdout is captured, and a null result, as when the wait is
		// interrupted, maps to -1.
		String rel = "";
		try {
			Process pr = ShellUtil.execProgram(cmd);
			rel = ShellUtil.getProcessResult(pr, false);
			if (rel == null)
				return -1;
			int avgTime = assay(rel, ipAddr, times);
			// The raw output is logged at debug level only when no reply line was recognised.
			if (avgTime < 0 && logger.isDebugEnabled())
				logger.debug(new StringBuffer("Ping结果如下:\n").append(rel).toString());
			return avgTime;
		} catch (IOException e) {
			throw e;
		}

	}

	private static int assay(String result, String ipAddr, int times)
			throws IOException {
		BufferedReader br = new BufferedReader(new StringReader(result));
		String rel = null;
		String suc = new StringBuffer().append("Reply from ").append(ipAddr)
				.append(": bytes=4 time").toString();
		// 成功次数
		int successCount = 0;
		// 总耗时
		int allTime = 0;
		rel = br.readLine();
		while (rel != null) {
			// Only lines starting with "Reply from <ipAddr>: bytes=4 time" count, so replies
			// worded differently or naming another address are ignored.
			if (rel.startsWith(suc)) {
				// Reply from 10.33.4.189: bytes=4 time<1ms TTL=64
				// Reply from 10.33.4.189: bytes=4 time=1ms TTL=64
				rel = rel.substring(suc.length());
				// After the prefix comes "<", "=" or "<=", which is stripped: "time<1ms TTL=64"
				// leaves "1ms".
				if (rel.startsWith("<="))
					rel = rel.substring(2);
				else
					rel = rel.substring(1);
				int spaceIndex = rel.indexOf(' ');
				if (spaceIndex > 0) {
					rel = rel.substring(0, spaceIndex);
					// 单次耗时
					int time = 1;
					// A value ending in ms is taken as milliseconds; any other unit loses its last
					// character and is multiplied by 1000, and a value that fails to parse keeps
					// the default of 1.
					if (rel.endsWith("ms")) {
						rel = rel.substring(0, rel.length() - 2);
						try {
							time = Integer.parseInt(rel);
						} catch (NumberFormatException e) {
						}
					} else {
						rel = rel.substring(0, rel.length() - 1);
						try {
							time = Integer.parseInt(rel);
						} catch (NumberFormatException e) {
						}
						time *= 1000;
					}
					allTime += time;
					successCount++;
				}
			}
			rel = br.readLine();
		}
		if (successCount == 0)
			return -1;
		// 取平均值
		int avgTime = allTime / successCount;
		// Integer division floors the mean, e.g. 1+1+2 over 3 replies gives 1; a mean of 0 from
		// "time=0ms" replies is raised to 1, so a success is never 0.
		if (avgTime == 0)
			avgTime = 1;
		return avgTime;
	}

	/**
	 * 校验地址参数的合法性
	 * 
	 * @param ipAddr
	 *            地址参数。如：192.168.0.123
	 * @return true 未发现空白字符，false 存在空白字符。
	 */
	private static boolean verifyAddr(String ipAddr) {
		for (int i = 0; i < ipAddr.length(); i++) {
			if (Character.isWhitespace(ipAddr.charAt(i)))
				return false;
		}
		return true;
	}

	public static void main(String[] args) throws IOException {
		System.out.println(ping("203.0.113.1", 100, 5, 10));
	}

}
