/*
 * Builds and parses ICMP echo messages. The setters fill type, code, identifier, sequence and
 * payload; encode lays them out as an 8-byte header plus the payload and fills in the checksum,
 * and decode fills the same fields from received bytes. Both paths use the same checksum routine.
 */
package com.callaria.common.net.icmp;

/**
 * ICMP回显包：encode()生成带校验和的报文字节，decode()解析收到的报文。
 */
public class IcmpPacket {
	// ICMP回显应答
	private static final byte ECHO_REPLY = 0;

	private byte type;
	private byte code;
	private short id;
	private short seq;
	private byte[] data = new byte[0];

	public void setType(byte type) {
		this.type = type;
	}
	public void setCode(byte code) {
		this.code = code;
	}
	public void setId(short id) {
		this.id = id;
	}
	public void setSeq(short seq) {
		this.seq = seq;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public short getId() {
		return id;
	}
	public short getSeq() {
		return seq;
	}

	/**
	 * 生成报文字节（网络字节序），校验和已填好
	 */
	public byte[] encode() {
		// Bytes 2 and 3 stay zero while the sum is taken, because the checksum field has to count
		// as zero when it is computed.
		byte[] b = new byte[8 + data.length];
		b[0] = type;
		b[1] = code;
		// Identifier and sequence are written high byte first.
		b[4] = (byte) (id >> 8);
		b[5] = (byte) id;
		b[6] = (byte) (seq >> 8);
		b[7] = (byte) seq;
		System.arraycopy(data, 0, b, 8, data.length);
		int sum = checksum(b, 0, b.length);
		b[2] = (byte) (sum >> 8);
		b[3] = (byte) sum;
		return b;
	}

	/**
	 * 解析从off起长len的ICMP报文（IP头之后）
	 * @return 校验和正确且为回显应答时返回true
	 */
	public boolean decode(byte[] buf, int off, int len) {
		if (off < 0 || len < 8 || off + len > buf.length)
			return false;
		type = buf[off];
		code = buf[off + 1];
		id = (short) (((buf[off + 4] & 0xff) << 8) | (buf[off + 5] & 0xff));
		seq = (short) (((buf[off + 6] & 0xff) << 8) | (buf[off + 7] & 0xff));
		data = new byte[len - 8];
		System.arraycopy(buf, off + 8, data, 0, data.length);
		// The fields are filled even when false is returned. The sum runs over the received
		// checksum too, so only an intact message sums to 0.
		return type == ECHO_REPLY && code == 0 && checksum(buf, off, len) == 0;
	}

	// 16位反码和的反码（RFC 1071）；含正确校验和的报文结果为0
	private static int checksum(byte[] b, int off, int len) {
		int sum = 0;
		for (int i = 0; i < len; i += 2) {
			int hi = (b[off + i] & 0xff) << 8;
			// An odd trailing byte is the high half of a word padded with zero; e.g. the payload
			// "abc" adds 0x6300 for its last byte.
			sum += (i + 1 < len) ? hi | (b[off + i + 1] & 0xff) : hi;
		}
		// Carries above 16 bits are folded back into the low 16 until none remain.
		while ((sum >> 16) != 0)
			sum = (sum & 0xffff) + (sum >> 16);
		return ~sum & 0xffff;
	}
}
