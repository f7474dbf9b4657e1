/*
 * Reads a whole file into a string in 4 KB chunks, decoding with the platform default charset; the
 * stream is closed even when reading fails.
 */
package com.callaria.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * IO工具类
 */
public class IOUtil {

	public static String readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Ends when read returns -1 at the end of the stream.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toString();
		} finally {
			in.close();
		}
	}
}
