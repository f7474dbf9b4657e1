/*
 * Java binding to a native library named NSock, exposing BSD-style socket calls that work on long
 * handles, IPAddress and SocketSet objects. The static initializer loads the library from the
 * default library path, falls back to ./jni, and records the outcome in isLibLoaded. Symbolic
 * constants are looked up by name through getConstant, which lazily builds a table on first use.
 * SOCK_* values differ on SunOS, while AF_INET and IPPROTO_* are the same everywhere.
 */
package com.callaria.common.net.nsock;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SocketAPI {
	private static final Log logger = LogFactory.getLog(SocketAPI.class);
	
	public static final String AF_INET = "AF_INET";
	public static final String SOCK_STREAM = "SOCK_STREAM";
	public static final String SOCK_DGRAM = "SOCK_DGRAM";
	public static final String SOCK_RAW = "SOCK_RAW";
	public static final String SOCK_RDM = "SOCK_RDM";
	public static final String SOCK_SEQPACKET = "SOCK_SEQPACKET";
	
	public static final String IPPROTO_IP = "IPPROTO_IP";
	public static final String IPPROTO_ICMP = "IPPROTO_ICMP";
	public static final String IPPROTO_IGMP = "IPPROTO_IGMP";
	public static final String IPPROTO_GGP = "IPPROTO_GGP";
	public static final String IPPROTO_TCP = "IPPROTO_TCP";
	public static final String IPPROTO_PUP = "IPPROTO_PUP";
	public static final String IPPROTO_UDP = "IPPROTO_UDP";
	public static final String IPPROTO_IDP = "IPPROTO_IDP";
	public static final String IPPROTO_ND = "IPPROTO_ND";
	
	/**
	 * Written by the static initializer and loadLibFromPath. Calling any native method while it is
	 * false throws UnsatisfiedLinkError.
	 */
	private static boolean isLibLoaded = false;
	/**
	 * Raw map from constant name to Integer, null until the first getConstant call.
	 */
	private static Map consts = null;
	
	
	static {	
		try {
			// loadLibrary searches java.library.path and maps the name to the platform file name.
			System.loadLibrary("NSock");
			isLibLoaded = true;
		} catch (UnsatisfiedLinkError ex) {
			logger.info("无法在默认目录装载本地接口NSock,需要手工指定其他本地接口目录!");
			isLibLoaded = false;
		}
		if (!isLibLoaded) {
			// The path is relative to the process working directory.
			loadLibFromPath("./jni");
		}
	}
	
	public static native long socket(int domain, int type, int protocol);
	public static native int close(long socket);
	public static native int connect(long socket, IPAddress address);
	public static native int bind(long socket, IPAddress address);
	public static native int listen(long socket, int backlog);
	public static native long accept(long socket, IPAddress address);
	public static native int send(long socket, byte[] data, int flags);
	public static native int sendto(long socket, byte[] data, int flags, IPAddress address);
	public static native int recv(long socket, byte[] data, int flags);
	public static native int recvfrom(long socket, byte[] data, int flags, IPAddress address);
   public static native int select(SocketSet readSet, SocketSet writeSet, SocketSet exceptSet, long timeout);
	public static native int errno();
	
	/**
	 * Returns true at once if the library is already loaded. A failure is logged and returns false
	 * rather than throwing.
	 */
	public static boolean loadLibFromPath(String path) {
		if (isLibLoaded) {
			return true;
		}
		
		try {	
			String fileName = getOSLibFileName(path, "NSock");
			System.load(fileName);			
			isLibLoaded = true;
		} catch (Exception | UnsatisfiedLinkError ex) {
			logger.error("无法在系统目录或者/jni目录装载本地接口NSock!", ex);
			isLibLoaded = false;
		}
		return isLibLoaded;
	}
	
	private static String getOSLibFileName(String path, String libName) throws IOException {
		String os = System.getProperty("os.name");
		if (os == null)
			throw new RuntimeException("Can not get os.name property!");
		os = os.toLowerCase();
		// Any os.name containing "win" gives NSock.dll, and every other system gives libNSock.so.
		// For example, "./jni" becomes the absolute path of ./jni/libNSock.so.
		if (os.indexOf("win")!=-1)
			libName = new StringBuffer(libName).append(".dll").toString();
		else
			libName = new StringBuffer("lib").append(libName).append(".so").toString();
		return new File(path+"/"+libName).getCanonicalPath();
	}

	/**
	 * Synchronized so the lazy table is built by one thread only. A name not in the table throws
	 * RuntimeException.
	 */
	public static synchronized int getConstant(String name) {
		if (consts==null){
			initConstant();
		}
		if (consts.containsKey(name)) {
			return ((Integer) consts.get(name)).intValue();			
		}
		throw new RuntimeException(new StringBuffer("未知的SocketAPI常量：").append(
				name).toString());
	}

	private static void initConstant() {
		if (consts!=null)
			return;
		consts = new HashMap();
		
		// Only an exact "sunos" name takes this branch, and every other system gets the second set
		// of SOCK_* values.
		if (System.getProperty("os.name").toLowerCase().equals("sunos")) {
			consts.put(AF_INET, new Integer(2));
			consts.put(SOCK_STREAM, new Integer(2));
			consts.put(SOCK_DGRAM, new Integer(1));
			consts.put(SOCK_RAW, new Integer(4));
			consts.put(SOCK_RDM, new Integer(5));
			consts.put(SOCK_SEQPACKET, new Integer(6));
		} else {
			consts.put(AF_INET, new Integer(2));
			consts.put(SOCK_STREAM, new Integer(1));
			consts.put(SOCK_DGRAM, new Integer(2));
			consts.put(SOCK_RAW, new Integer(3));
			consts.put(SOCK_RDM, new Integer(4));
			consts.put(SOCK_SEQPACKET, new Integer(5));		
		}
		
		// Protocol numbers are added after the branch, so they are the same on every system.
		consts.put(IPPROTO_IP, new Integer(0));
		consts.put(IPPROTO_ICMP, new Integer(1));
		consts.put(IPPROTO_IGMP, new Integer(2));
		consts.put(IPPROTO_GGP, new Integer(3));		
		consts.put(IPPROTO_TCP, new Integer(6));
		consts.put(IPPROTO_PUP, new Integer(12));	
		consts.put(IPPROTO_UDP, new Integer(17));
		consts.put(IPPROTO_IDP, new Integer(22));
		consts.put(IPPROTO_ND, new Integer(77));
		
	}
	
	
	public static boolean isLibLoaded() {
		return isLibLoaded;
	}
}
