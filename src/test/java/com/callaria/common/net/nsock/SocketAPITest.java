/*
 * Exercises the native socket wrapper with a raw ICMP socket connected to loopback. An echo
 * request built by IcmpPacket is sent, select waits for input, and received datagrams are decoded
 * until the matching echo reply turns up. The socket is closed in finally.
 */
package com.callaria.common.net.nsock;

import static org.junit.Assert.*;

import org.junit.Test;

import com.callaria.common.net.icmp.IcmpPacket;

public class SocketAPITest {

	/** connect 到 127.0.0.1 的原始 ICMP 套接字：send 回显请求，recv 收到它的回显应答 */
	@Test
	public void connectedRawSocketSendsAndReceives() {
		long s = SocketAPI.socket(SocketAPI.getConstant(SocketAPI.AF_INET),
				SocketAPI.getConstant(SocketAPI.SOCK_RAW), SocketAPI.getConstant(SocketAPI.IPPROTO_ICMP));
		// errno is shown when creation fails, since a raw socket usually needs elevated
		// privileges.
		assertTrue("errno " + SocketAPI.errno(), s > 0);
		try {
			assertEquals(0, SocketAPI.connect(s, new IPAddress("127.0.0.1")));
			IcmpPacket request = new IcmpPacket();
			request.setType((byte) 8);
			request.setId((short) 0x4321);
			request.setSeq((short) 7);
			request.setData("SocketAPI".getBytes());
			byte[] data = request.encode();
			assertEquals(data.length, SocketAPI.send(s, data, 0));

			// 环回也把请求本身交给原始套接字：读到应答为止
			IcmpPacket reply = new IcmpPacket();
			byte[] buf = new byte[1024];
			// Up to four datagrams are read, because the request itself can arrive first and fails
			// decode.
			for (int i = 0; i < 4; i++) {
				SocketSet readSet = new SocketSet(new long[] { s });
				assertEquals("等待应答超时", 1, SocketAPI.select(readSet, null, null, 2000));
				int n = SocketAPI.recv(s, buf, 0);
				// Received data starts with the IP header, whose length is the low four bits of
				// the first byte times four; 0x45 gives 20.
				int ipLen = (buf[0] & 0x0f) * 4;
				if (reply.decode(buf, ipLen, n - ipLen))
					break;
			}
			assertEquals(0x4321, reply.getId());
			assertEquals(7, reply.getSeq());
		} finally {
			SocketAPI.close(s);
		}
	}
}
