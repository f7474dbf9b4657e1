/*
 * Holds a state message with a severity level, meant as INFO, ERROR or WARNING, although any int
 * is accepted.
 */
package com.callaria.swing.event;

/**
 * 控件事件类
 * 
 */
public class ControlStateEvent {
	public static final int INFO = 0;

	public static final int ERROR = 1;

	public static final int WARNING = 2;

	private int level;
	
	private String msg;

	public ControlStateEvent(int level, String stateMsg) {
		this.level = level;
		this.msg = stateMsg;
	}

	public int getLevel() {
		return this.level;
	}

	public String getStateMsg() {
		return this.msg;
	}
}
