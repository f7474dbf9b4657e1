/*
 * 替身: 华为短信网关 SDK 的异常 com.huawei.api.SMException(LngaSmsSender 用), 只有它调用的成员。
 */
package com.huawei.api;

public class SMException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errorType;

	private int errorCode;

	public SMException(int errorType, int errorCode, String errorDesc) {
		super(errorDesc);
		this.errorType = errorType;
		this.errorCode = errorCode;
	}

	public int getErrorType() {
		return errorType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return getMessage();
	}
}
