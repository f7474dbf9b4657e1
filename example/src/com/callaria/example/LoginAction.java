/*
 * Anonymous action that logs a user in by fetching the container component named user and storing
 * it in the session under the attribute name configured as USER.SESSION.
 */
package com.callaria.example;

import com.callaria.base.bo.BaseUser;
import com.callaria.base.resource.Configuration;
import com.callaria.core.ApplicationManager;
import com.callaria.web.action.Anonymous;
import com.callaria.web.action.AuthorizationAction;
import com.callaria.web.action.BDActionForm;
import com.callaria.web.action.BDActionForward;
import com.callaria.web.action.BDActionMapping;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 匿名Action: 把容器中的组件"user"放入会话
 */
public class LoginAction extends AuthorizationAction implements Anonymous {
	public BDActionForward execute(BDActionMapping mapping, BDActionForm form, HttpServletRequest request,
			HttpServletResponse response, BaseUser userInfo) throws Exception {
		// The userInfo argument is not used; the user comes from the container, not from the
		// request.
		BaseUser user = (BaseUser) ApplicationManager.getInstance().getContainer().getComponent("user");
		request.getSession().setAttribute(Configuration.getConfig("USER.SESSION"), user);
		return procSysMsg(mapping, request, "已登录: " + user.getUserName());
	}
}
