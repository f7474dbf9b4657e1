/*
 * Struts 2 action that adds one greeting message and always returns SUCCESS.
 */
package com.callaria.example;

import com.callaria.common.struts2.BaseAction;

/**
 * Struts 2 Action, 经 FreemarkerResult 显示
 */
public class GreetAction extends BaseAction {
	private static final long serialVersionUID = 1L;

	public String execute() {
		addMessage("你好, Struts 2");
		return SUCCESS;
	}
}
