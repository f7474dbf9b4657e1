/*
 * Log message carrying type, module, text, user id, IP and an optional throwable. The add* methods
 * return this so calls chain, e.g. new LogMessage().addModuleName(m).addMessage(s). String fields
 * start empty and the type starts as the user type. toString joins the fields and appends a stack
 * trace when a throwable is set.
 */
package com.callaria.utils.log;

import com.callaria.utils.TextUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志消息
 */
public class LogMessage {
	/**
	 * 最大的值
	 */
	private static final int MAXLENGTH = 4000;

	// 日志类型
	private String type;
	// 模块名
	private String moduleName;
	// 消息
	private String message;
	// 用户id
	private String userId;
	// IP地址
	private String ipAddr;
	// 异常类
	private Throwable throwable;

	public LogMessage() {
		type = "";
		moduleName = "";
		message = "";
		userId = "";
		ipAddr = "";
		addType(LogType.TYPE_USER);
	}

	/**
	 * 设置日志消息
	 * 
	 * @param msg
	 *            消息
	 * @return
	 */
	public LogMessage addMessage(String msg) {
		this.message = msg;
		return this;
	}

	public LogMessage addModuleName(String moduleName) {
		this.moduleName = moduleName;
		return this;
	}

	/**
	 * 添加一个异常
	 * 
	 * @param throwable
	 * @return
	 */
	public LogMessage addThrowable(Throwable throwable) {
		this.throwable = throwable;
		return this;
	}

	/**
	 * 新增日志的类型
	 * 
	 * @param logtype
	 * @return
	 */
	public LogMessage addType(LogType logtype) {
		// Keeps only the code string of the LogType, not its display name; a null logtype throws
		// NullPointerException.
		type = logtype.getType();
		return this;
	}

	/**
	 * 新增新的用户id
	 * 
	 * @param userId
	 * @return
	 */
	public LogMessage addUserId(String userId) {
		this.userId = userId;
		return this;
	}

	/**
	 * 新增ip地址
	 * 
	 * @param ip
	 * @return
	 */
	public LogMessage addIpAddr(String ip) {
		this.ipAddr = ip;
		return this;
	}

	/*******************************************************************
	 * Setters & Getters
	 ******************************************************************/
	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public String getMessage() {
		return message;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	/**
	 * 返回它的字符串形式
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("modualname:").append(moduleName).append(",");
		buffer.append("message:").append(message).append(",");
		buffer.append("user:").append(userId).append(",");
		buffer.append("ip:").append(ipAddr).append(",");
		// Without a throwable the text ends with the comma after the ip field, e.g.
		// modualname:m,message:s,user:u,ip:x,
		if (throwable != null)
			buffer.append("exception:\n").append(stackTrace());
		return buffer.toString();
	}

	public String stackTrace() {
		// Returns null without a throwable; toString checks for that itself before calling.
		if (throwable == null)
			return null;
		StringWriter writer = new StringWriter();
		// printStackTrace writes into the StringWriter, turning the trace into text.
		throwable.printStackTrace(new PrintWriter(writer, true));
		String stackTrace = writer.toString();
		return TextUtil.substring(stackTrace, 1999, "");
	}
}
