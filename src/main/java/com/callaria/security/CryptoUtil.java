package com.callaria.security;

import com.callaria.acp.agent.security.AgentKeyMaker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Static helper that opens files through a JCE Cipher, or as plain file streams when the global
 * switch is off.
 */
public class CryptoUtil {
	
	/**
	 * Process-wide switch read on every call. When false, every method returns plain file streams
	 * and ignores the algorithm and key, so a file can only be read back in the mode it was
	 * written in.
	 */
	private static boolean enable = true;

	private CryptoUtil() {
		
	}
	
	public static void setEnable(boolean enable) {
		CryptoUtil.enable = enable;
	}

	public static boolean isEnable() {
		return enable;
	}

	/**
	 * 解密并获取有输入流封装的解密流
	 * 
	 * @param source
	 *            源文件
	 * @param algorithm
	 *            解密算法（具体算法字符串参阅JCE文档中的“Cipher algorithms”）
	 * @param key
	 *            解密所使用的密钥
	 * @return 有输入流封装的解密流
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws FileNotFoundException
	 */
	public static InputStream decryptInputStream(File source, String algorithm,
			SecretKey key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			FileNotFoundException {
		// Algorithm and key are not checked in this branch, so bad values only fail when
		// encryption is on.
		if(!enable) {
			return new FileInputStream(source);
		}
		return decrypt(source, algorithm, key);
	}

	/**
	 * 加密并获取有输出流封装的加密流
	 * 
	 * @param target
	 *            目标文件
	 * @param algorithm
	 *            加密算法（具体算法字符串参阅JCE文档中的“Cipher algorithms”）
	 * @param key
	 *            加密所使用的密钥
	 * @return 有输出流封装的加密流
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static OutputStream encryptOutputStream(File target,
			String algorithm, SecretKey key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, FileNotFoundException,
			IOException {
		if(!enable) {
			return new FileOutputStream(target);
		}
		return encrypt(target, algorithm, key);
	}

	/**
	 * 解密并获取有输入流封装的输入字符（Reader）
	 * 
	 * @param source
	 *            源文件
	 * @param algorithm
	 *            解密算法（具体算法字符串参阅JCE文档中的“Cipher algorithms”）
	 * @param key
	 *            解密所使用的密钥
	 * @return 有输入流封装的输入字符（Reader）
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws FileNotFoundException
	 */
	public static Reader decryptReader(File source, String algorithm,
			SecretKey key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			FileNotFoundException {
		if(!enable) {
			// FileReader and the InputStreamReader below both use the platform default charset, so
			// both modes decode text the same way.
			return new FileReader(source);
		}	
		return new InputStreamReader(decrypt(source, algorithm, key));
	}

	/**
	 * 加密并获取有流输出流封装的输出字符流（Writer）
	 * 
	 * @param target
	 *            加密文件
	 * @param algorithm
	 *            加密算法（具体算法字符串参阅JCE文档中的“Cipher algorithms”）
	 * @param key
	 *            加密所使用的密钥
	 * @return 有流输出流封装的输出字符流（Writer）
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static Writer encryptWriter(File target, String algorithm,
			SecretKey key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, FileNotFoundException,
			IOException {
		if(!enable) {
			return new FileWriter(target);
		}
		// Uses the platform default charset, matching the FileWriter branch.
		return new OutputStreamWriter(encrypt(target, algorithm, key));
	}

	/**
	 * 打开source文件，返回对其内容进行解密的输入流
	 * 
	 * @param source
	 *            待解密文件
	 * @param algorithm
	 *            解密算法（具体算法字符串参阅JCE文档中的“Cipher algorithms”）
	 * @param key
	 *            解密所使用的密钥
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws FileNotFoundException
	 */
	private static InputStream decrypt(File source, String algorithm,
			SecretKey key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			FileNotFoundException {
		SecureRandom sr = new SecureRandom();
		Cipher cipher = Cipher.getInstance(algorithm);
		// Both directions init with only the key and a SecureRandom. Nothing made at encrypt time,
		// such as an IV, is stored in the file, so the algorithm must decrypt from the key alone.
		cipher.init(Cipher.DECRYPT_MODE, key, sr);
		// The returned stream owns the file stream, and closing it closes the file.
		return new CipherInputStream(new FileInputStream(source), cipher);
	}

	/**
	 * 返回将写入内容加密后输出到target文件的输出流
	 * 
	 * @param target
	 *            目标文件
	 * @param algorithm
	 *            加密算法（具体算法字符串参阅JCE文档中的“Cipher algorithms”）
	 * @param key
	 *            加密所使用的密钥
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private static OutputStream encrypt(File target, String algorithm,
			SecretKey key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, FileNotFoundException,
			IOException {
		SecureRandom sr = new SecureRandom();
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);

		// If target is a directory, createNewFile returns false and the FileOutputStream below
		// throws FileNotFoundException.
		if (!target.exists() || !target.isFile()) {
			target.createNewFile();
		}
		// A read-only file is deleted and recreated so it can be opened. Old contents are lost
		// either way, since FileOutputStream truncates.
		if (!target.canWrite()) {
			target.delete();
			target.createNewFile();
		}
		// CipherOutputStream writes the final padded block only on close, so callers must close
		// it, not just flush it, or the file ends incomplete.
		return new CipherOutputStream(new FileOutputStream(target), cipher);
	}
	
	/**
	 * Manual round trip: encrypts lines into one file, then decrypts and prints them. Line breaks
	 * are not written, so the lines come back joined.
	 */
	public static void main(String[] args) throws Exception{
		SecretKey key = AgentKeyMaker.getAcpDESKey("DES");
		BufferedWriter bw1 = new BufferedWriter(encryptWriter(
				new File("e:/test1.txt"), "DES", key));
		BufferedReader br = new BufferedReader(new FileReader(new File("e:/test.txt")));
		StringBuffer sb = new StringBuffer();
		String line = null;
		while((line = br.readLine()) != null){
			sb.append(line);
			bw1.write(line);
		}
		bw1.flush();
		// close() writes the final cipher block. Without it, the decrypt pass below reads an
		// incomplete file.
		bw1.close();
		br.close();
		System.out.println(sb);
		
		BufferedReader br1 = new BufferedReader(decryptReader(new File("e:/test1.txt"), "DES", key));
		sb.setLength(0);
		line = null;
		while((line = br1.readLine()) != null){
			sb.append(line);
		}
		br1.close();
		System.out.println(sb);
	}
}
