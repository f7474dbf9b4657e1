/*
 * Error entry holding a key and a text; toString returns only the text.
 */
package com.callaria.base.bo;

/**
 * 错误信息
 */
public class ErrorMessage extends BaseEntity {

	private String key;

	private String msg;

	public ErrorMessage(String key, String msg) {
		this.key = key;
		this.msg = msg;
	}

	public String toString() {
		return msg;
	}
}
