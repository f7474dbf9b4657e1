/*
 * Checked exception for SMS sending failures, built from a message and optionally a cause.
 */
package com.callaria.smsclient;

/**
 * 短信发送异常
 */
public class SmsException extends Exception {

	private static final long serialVersionUID = 1L;

	public SmsException(String message) {
		super(message);
	}

	public SmsException(String message, Throwable cause) {
		super(message, cause);
	}
}
