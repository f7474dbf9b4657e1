/*
 * Sends ICMP echo requests through a raw socket from the native SocketAPI and returns the average
 * round-trip time in milliseconds, or -1 when no matching reply came back or the host name could
 * not be resolved. The public ping delegates to the private one with no message, so the default
 * payload is sent. The private ping resolves the address with getRealIp and builds one echo packet
 * that is reused for every round. Each round opens a new IcmpSocket, sends, waits with select
 * until a reply with the same id and sequence arrives or the timeout runs out, closes the socket
 * and sleeps. A class-wide sequence counter is shared by all concurrent calls.
 */
package com.callaria.common.net.icmp;

import com.callaria.common.net.nsock.IPAddress;
import com.callaria.common.net.nsock.SocketAPI;
import com.callaria.common.net.nsock.SocketSet;
import com.callaria.utils.NetUtil;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class IcmpPing {

	// 默认icmp包的数据
	private static final byte[] defData = new String("CallariaICMP").getBytes();
	
	/**
	 * 功能:发送一个给定长度的数据字节 --> 数组,并等待应答.
	 * 
	 * 错误返回:-1:超时,表示网络不通或者对方不响应
	 * 否则:返回对方应答的平均响应时间.
	 * 
	 * 参数: destAddr:为0~255.0~255.0~255.0~255串格式或者为IP地址或主机名字符串。
	 *      timeout:为超时时间
	 *      times:为要ping的次数,若times <= 1,则表明ping一次.
	 *      interval:为每次ping时间的间隔 
	 * @param destAddr 
	 * @param timeout 
	 * @param times 
	 * @param interval
	 * @return
	 * @throws SocketException
	 */
	public static int ping(String destAddr,int timeout,int times,int interval) throws SocketException {
		// Passing a null message makes the private ping fall back to defData.
		return ping(destAddr,timeout,times,interval,null);
	}
	
	
	/**
	 * Read and incremented only inside synchronized (IcmpPing.class), so concurrent pings get
	 * distinct values; as a short it wraps from 32767 to -32768.
	 */
	private static short sequence = 0;
	/**
	 * 功能:发送一个给定长度的数据字节 --> 数组,并等待应答.
	 * 
	 * 错误返回:-1:超时,表示网络不通或者对方不响应
	 * 否则:返回对方应答的平均响应时间.
	 * 
	 * 参数: destAddr:为0~255.0~255.0~255.0~255串格式或者为IP地址或主机名字符串。
	 *      timeout:为超时时间
	 *      times:为要ping的次数,若times <= 1,则表明ping一次.
	 *      interval:为每次ping时间的间隔 
	 *      msg: 为发送ICMP数据包的内容.
	 * 
	 * 异常:1.NullPointerException(RunTimeException),IllegalArgumentException(runtimeException)
	 * 2.SocketException:alloc icmp socket failed,send a ICMP Packet failed,recv a package failed.
	 * [注 runTimeException不用捕捉] 
	 * 若destAdd为空则抛出此异常,无法解析IP地址抛出此异常.
	 * 
	 * [注如果无法解析地址而抛出异常，则数据无法发出，且无一个
	 * ping过程，即没有给定的超时时间,马上返回−1] 
	 */
	private static int ping(String destAddr,int timeout,int times,int interval,String msg) throws SocketException {
		if (destAddr == null) 
			throw new NullPointerException("目标地址(destAdd)不能为空(null).");
		String ipAddr = destAddr.trim();
		try {
			// A literal IP passes through unchanged. A host name is resolved through DNS, and an
			// UnknownHostException returns -1 at once, without sending anything or waiting for the
			// timeout.
			ipAddr = getRealIp(ipAddr);
		} catch (UnknownHostException e) {
			return -1;
		}
		if (ipAddr == null) {
			throw new IllegalArgumentException(new StringBuffer(
					"无效地址").append(destAddr).toString());
		}
		// 若数据为空,则接受默认值
		byte[] icmpData = defData;
		// A message that is blank after trimming keeps defData; otherwise the untrimmed message is
		// encoded with the platform charset.
		if(msg!=null && msg.trim().length()>0){
			icmpData = msg.getBytes();
		}
		IPAddress to = new IPAddress(ipAddr);
		IPAddress from = new IPAddress();
		
		IcmpPacket send = new IcmpPacket();
		send.setType((byte)8);//settype: icmp_echo --> 0x08
		send.setCode((byte)0);//setcode 	0
		send.setData(icmpData);
		
		IcmpPacket recv = new IcmpPacket();
		int okCount = 0;
		long totalTime=0;
		// A times value of 0, 1 or a negative number still sends one request; times=3 gives three
		// rounds.
		int count = 1;
		if (times > 1)
			count = times;
		
		while (count > 0) {
			// The low 16 bits of the clock serve as the identifier, and a reply must match both it
			// and currSeq to be counted.
			short icmpId = (short)System.currentTimeMillis();
			send.setId(icmpId);
			short currSeq;
			synchronized (IcmpPing.class) {
				currSeq = sequence++;
			}
			send.setSeq(currSeq);
			IcmpSocket socket = null;
			try {
				try{
					socket = new IcmpSocket();
				}catch(Exception e){
					throw new SocketException("Create icmp socket Failed.");
				}			
				// sendto reports success only when every encoded byte was written.
				if (!socket.sendto(send, to)) {
					throw new SocketException(new StringBuffer(
							"Send A Packet To ").append(ipAddr).append(" Fail.")
							.toString());
				// 包发送成功,则接收包，并处理结果.	
				}else {					
					SocketSet readset = new SocketSet();
					long[] socketSet = new long[] { socket.getSocket() };
					int usableTime = timeout;
					long start = System.currentTimeMillis();
					// Select returning 0 or less ends the wait as a timeout or error, and a
					// matching reply ends it with success. Any other packet shrinks the remaining
					// budget, measured from start: with timeout=1000, a foreign packet at 300 ms
					// leaves 700 ms.
					while (usableTime > 0) {
						readset.setSockets(socketSet);
						int ret = SocketAPI.select(readset, null, null, usableTime);
						if(ret<=0){
							break; // 出错或者超时
						}
						// When recvfrom or decoding fails, the loop selects again with the same
						// remaining time.
						if (socket.recvfrom(recv, from)) {
							// Timing starts just before the first select, not at the send.
							long timeLen = System.currentTimeMillis() - start;										
							if (recv.getId() == icmpId && recv.getSeq() == currSeq) {
								// 将本次正确时间累加到总时间上.
								totalTime += timeLen;
								okCount++;
								break; // 接收到一个icmp包,跳出循环
							}else {
								// 不是我所需要的包,重新计算timeout
								usableTime = timeout-(int)timeLen; 
							}								
						}// if(recvfrom...)
					}// while(usableTime...)
				}// else
			} catch (SocketException se) {
				throw se;
			}finally {
				// 关闭套接字
				if(socket!=null)
					socket.close();
			}
			// The sleep follows every round, including the last, so a call lasts at least
			// times*interval ms. An interrupt restores the flag and stops further rounds,
			// returning the average so far.
			count--;
			try {
				// 休眠一段时间
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}			
		}
		if(okCount == 0)
			return -1;
		// The average counts answered rounds only and truncates. Replies of 10 and 25 ms out of
		// three rounds give 35/2 = 17.
		return (int)(totalTime/okCount);		
	}
	/*=================================私有的公用函数,可再次使用============================*/	
	/**
	 * 功能:取出真实的IP地址
	 * 
	 * 参数：ip字符串.
	 * @param ipAddr
	 * @return
	 * @throws UnknownHostException 
	 */
	private static String getRealIp(String ipAddr) throws UnknownHostException{
		if(NetUtil.isIPaddress(ipAddr)){
			return ipAddr;
		}
		// getHostAddress returns the textual IP, so both branches give a string usable by
		// IPAddress.
		InetAddress ia = InetAddress.getByName(ipAddr);
		return ia.getHostAddress();
	}
	
  /**
   * 功能:SocketAPI库是否成功装载
   * @return
   */
  public static boolean isLoaded(){
  	// ping's socket and select calls are native, so callers can check this first.
  	return SocketAPI.isLibLoaded();
  }

}
