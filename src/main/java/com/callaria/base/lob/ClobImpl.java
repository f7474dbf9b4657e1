/*
 * Read-only java.sql.Clob over one Reader. Every method that writes, searches, or gives an ASCII
 * stream or a ranged reader throws UnsupportedOperationException through excep.
 */
package com.callaria.base.lob;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

public class ClobImpl implements Clob {

	private Reader reader;
	private int length;

	/**
	 * length is the string's char count in UTF-16 units, which matches what getSubString reads.
	 */
	public ClobImpl(String string) {
		reader = new StringReader(string);
		length = string.length();
	}

	/**
	 * A null reader is rejected at construction, while length is taken as given.
	 */
	public ClobImpl(Reader reader, int length) {
		if (reader == null)
			throw new NullPointerException("Reader Is Null!");
		this.reader = reader;
		this.length = length;
	}

	public long length() throws SQLException {
		return length;
	}

	public void truncate(long len) throws SQLException {
		excep();
	}

	public InputStream getAsciiStream() throws SQLException {
		excep();
		return null;
	}

	public OutputStream setAsciiStream(long pos) throws SQLException {
		excep();
		return null;
	}

	public Reader getCharacterStream() throws SQLException {
		return reader;
	}

	public Writer setCharacterStream(long pos) throws SQLException {
		excep();
		return null;
	}

	/**
	 * Negative pos or length is rejected. Otherwise it skips pos - 1 chars from the reader's
	 * current place, since getCharacterStream hands out this same reader, then does one read of up
	 * to length chars and returns "" at end of input. For example, getSubString(2, 3) on a fresh
	 * ClobImpl("hello") skips 1 and returns "ell"; a later getSubString(1, 2) then returns "lo".
	 */
	public String getSubString(long pos, int length) throws SQLException {
		if (pos < 0 || length < 0)
			throw new IndexOutOfBoundsException();
		char[] buf = new char[length];
		int len = 0;

		try {
			reader.skip(pos - 1);
			len = reader.read(buf, 0, length);
			return len < 0 ? "" : new String(buf, 0, len);
		} catch (IOException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public int setString(long pos, String str) throws SQLException {
		excep();
		return 0;
	}

	public int setString(long pos, String str, int offset, int len)
			throws SQLException {
		excep();
		return 0;
	}

	public long position(String searchstr, long start) throws SQLException {
		excep();
		return 0;
	}

	public long position(Clob searchstr, long start) throws SQLException {
		excep();
		return 0;
	}

	public void free() throws SQLException {
	}

	public Reader getCharacterStream(long pos, long length) throws SQLException {
		excep();
		return null;
	}

	private void excep() {
		throw new UnsupportedOperationException(
				"Blob may not be manipulated from creating session");
	}

}
