/*
 * Action for logged-in users that greets the user by name, or throws when the request carries a
 * fail parameter.
 */
package com.callaria.example;

import com.callaria.base.bo.BaseUser;
import com.callaria.web.action.AuthorizationAction;
import com.callaria.web.action.BDActionForm;
import com.callaria.web.action.BDActionForward;
import com.callaria.web.action.BDActionMapping;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 需要登录的Action, 参数fail使它抛出异常
 */
public class HelloAction extends AuthorizationAction {
	public BDActionForward execute(BDActionMapping mapping, BDActionForm form, HttpServletRequest request,
			HttpServletResponse response, BaseUser userInfo) throws Exception {
		// Only the parameter's presence is tested, so an empty value such as ?fail= also throws;
		// the value is put into the message.
		if (request.getParameter("fail") != null)
			throw new IllegalStateException("操作失败: " + request.getParameter("fail"));
		return procSysMsg(mapping, request, "你好, " + userInfo.getUserName());
	}
}
