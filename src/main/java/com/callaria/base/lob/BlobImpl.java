/*
 * Read-only java.sql.Blob backed by one input stream. Every write, search or ranged-stream method
 * throws UnsupportedOperationException through excep, so the return statements after those calls
 * are never reached.
 */
package com.callaria.base.lob;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;

public class BlobImpl implements Blob {

	private InputStream stream;
	private int length;

	public BlobImpl(byte[] bytes) {
		stream = new ByteArrayInputStream(bytes);
		length = bytes.length;
	}

	/**
	 * length is taken as given and is never checked against what the stream holds.
	 */
	public BlobImpl(InputStream stream, int length) {
		this.stream = stream;
		this.length = length;
	}

	public long length() throws SQLException {
		return length;
	}

	public void truncate(long len) throws SQLException {
		excep();
	}

	/**
	 * Skips pos - 1 bytes from wherever the stream now stands, since getBinaryStream hands out
	 * this same stream. It then does one read of up to length bytes and trims the array to the
	 * count read; at end of stream read gives -1 and an empty array comes back. For example,
	 * getBytes(1, 4) on a fresh 10-byte blob skips 0 and returns 4 bytes, and a second getBytes(1,
	 * 4) returns bytes 5 to 8.
	 */
	public byte[] getBytes(long pos, int length) throws SQLException {
		byte[] bs = new byte[length];

		try {
			stream.skip(pos - 1);
			int len = stream.read(bs, 0, length);
			return len < 0 ? new byte[0] : Arrays.copyOf(bs, len);
		} catch (IOException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public int setBytes(long pos, byte[] bytes) throws SQLException {
		excep();
		return 0;
	}

	public int setBytes(long pos, byte[] bytes, int offset, int len)
			throws SQLException {
		excep();
		return 0;
	}

	public long position(byte[] pattern, long start) throws SQLException {
		excep();
		return 0;
	}

	public InputStream getBinaryStream() throws SQLException {
		return stream;
	}

	public OutputStream setBinaryStream(long pos) throws SQLException {
		excep();
		return null;
	}

	public long position(Blob pattern, long start) throws SQLException {
		excep();
		return 0;
	}

	public void free() throws SQLException {
	}

	public InputStream getBinaryStream(long pos, long length) throws SQLException {
		excep();
		return null;
	}

	private void excep() {
		throw new UnsupportedOperationException(
				"Blob may not be manipulated from creating session");
	}

}
