/*
 * Checked IOException subtype raised when a remote service proxy cannot be obtained; the
 * constructors that take a cause attach it through initCause instead of a superclass constructor.
 */
package com.callaria.common.remote;

import java.io.IOException;

/**
 * 远程访问异常
 * 
 */
public class RemoteAccessException extends IOException {

	private static final long serialVersionUID = -4004720782418358318L;
	public RemoteAccessException() {
	}
	public RemoteAccessException(String message) {
		super(message);
	}
	public RemoteAccessException(String message, Throwable cause) {
		super(message);
	    initCause(cause);
	}
	public RemoteAccessException(Throwable cause) {
	    initCause(cause);
	}
}
