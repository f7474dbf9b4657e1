package com.ice.syslog;

/**
 * <code>SyslogException</code> is a generic extension of 
 * <code> java.lang.Exception</code> with an optional ability to 
 * nest another throwable.
 *
 */
public class SyslogException extends Exception {

	/**
	 * Package-private, so only code in com.ice.syslog can throw it without a cause.
	 */
	SyslogException() {
		super();
	}
	
    /**
     * Creates a new instance of <code>SyslogException</code> with the
     *  given detail message and nested throwable.
     * @param msg The detail message for the syslog exception.
     * @param e The throwable which caused the syslog exception.  This 
     *   throwable is used as a nested exception with
     *   <code>SyslogException</code>.
     */
    public SyslogException(String msg, Throwable e) {
        super(msg, e);
    }

    /**
     * Creates a new instance of <code>SyslogException</code> with an
     *  optional throwable to be nested with <code>SyslogException</code>.
     * @param e The throwable which caused the syslog exception.
     */
    public SyslogException(Throwable e) {
        // The detail message becomes the cause's toString(), or null when e is null.
        super(e);
    }

    
    SyslogException(String msg) {
        super(msg);
    }
	
}
