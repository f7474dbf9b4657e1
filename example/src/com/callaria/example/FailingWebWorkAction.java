package com.callaria.example;

import com.callaria.core.webwork.action.ActionSupport;

/**
 * WebWork Action: 总是抛出异常, 由 ExceptionInterceptor 转为"exception"结果
 */
public class FailingWebWorkAction extends ActionSupport {
	public String execute() throws Exception {
		throw new IllegalStateException("WebWork操作失败");
	}
}
