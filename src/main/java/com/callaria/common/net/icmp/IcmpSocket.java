/*
 * Wraps one raw IPv4 ICMP socket handle from SocketAPI. On send it encodes an IcmpPacket to bytes,
 * and on receive it strips the IP header before decoding. Each instance owns its handle until
 * close, and IcmpPing creates one per echo round.
 */
package com.callaria.common.net.icmp;

import com.callaria.common.net.nsock.IPAddress;
import com.callaria.common.net.nsock.SocketAPI;

public class IcmpSocket {
	
	/**
	 * ICMP套接字
	 */
	private long socket;
	
	public IcmpSocket() throws Exception {	
		this.socket = SocketAPI.socket(SocketAPI.getConstant("AF_INET"), SocketAPI.getConstant("SOCK_RAW"), SocketAPI.getConstant("IPPROTO_ICMP"));
		// A handle of zero or less means the native call failed, and creating raw sockets usually
		// needs administrator or root rights.
		if (this.socket<=0)
			throw new Exception("无法建立ICMP套接字，请确定是否为administrator用户。");
	}
	/**
	 * 发送数据包
	 * @param packet
	 * @param address
	 * @return
	 */
	public boolean sendto(IcmpPacket packet, IPAddress address) {
		byte[] data = packet.encode();
		if(SocketAPI.sendto(this.socket, data, 0, address)==data.length){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 接收数据包
	 * @param packet
	 * @param address
	 * @return
	 */
	public boolean recvfrom(IcmpPacket packet, IPAddress address){
		byte[] data = new byte[1024];
		int ret = SocketAPI.recvfrom(this.socket, data, 0, address);
		if(ret>0){
			// Raw ICMP reads include the IPv4 header, whose length is the low nibble of the first
			// byte in 4-byte words. For example, 0x45 gives 20, so decoding starts at offset 20
			// with ret-20 bytes.
			int ipLen = (data[0]&0x0f)*4;
			return packet.decode(data, ipLen, ret-ipLen);
		}else{
			return false;
		}
	}
	public void close(){
		SocketAPI.close(this.socket);
	}
	public long getSocket() {
		return this.socket;
	}
}
