/*
 * Checks IcmpPacket's checksum for even and odd payload lengths against hand-summed words. Also
 * checks that decode accepts an intact echo reply placed after a 20-byte IP header and rejects a
 * request, a changed payload byte and a message shorter than the header.
 */
package com.callaria.common.net.icmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class IcmpPacketTest {

	/**
	 * Identifier 0x1234 and sequence 1 are fixed, so only type and payload vary between packets.
	 */
	private static IcmpPacket packet(int type, String data) {
		IcmpPacket p = new IcmpPacket();
		p.setType((byte) type);
		p.setCode((byte) 0);
		p.setId((short) 0x1234);
		p.setSeq((short) 1);
		p.setData(data.getBytes());
		return p;
	}

	@Test
	public void checksumOverEvenAndOddLengths() {
		// 0x0800 + 0x1234 + 0x0001 + 0x6162 = 0x7b97，取反得 0x8468
		byte[] b = packet(8, "ab").encode();
		assertEquals(10, b.length);
		assertEquals((byte) 0x84, b[2]);
		assertEquals((byte) 0x68, b[3]);
		// 奇数长度末字节补零：再加 0x6300，得 0x2168
		b = packet(8, "abc").encode();
		assertEquals((byte) 0x21, b[2]);
		assertEquals((byte) 0x68, b[3]);
	}

	@Test
	public void acceptsOnlyIntactEchoReplies() {
		byte[] reply = packet(0, "CallariaICMP").encode();
		byte[] buf = new byte[20 + reply.length]; // 前面是20字节的IP头
		System.arraycopy(reply, 0, buf, 20, reply.length);
		IcmpPacket recv = new IcmpPacket();
		assertTrue(recv.decode(buf, 20, reply.length));
		assertEquals(0x1234, recv.getId());
		assertEquals(1, recv.getSeq());

		byte[] request = packet(8, "CallariaICMP").encode();
		assertFalse(recv.decode(request, 0, request.length));
		// Offset 30 is the third payload byte: 20 bytes of IP header plus 8 of ICMP header put the
		// payload at 28.
		buf[30] ^= 1; // 数据被改动，校验和不符
		assertFalse(recv.decode(buf, 20, reply.length));
		// Seven bytes is one short of the header.
		assertFalse(recv.decode(reply, 0, 7));
	}
}
