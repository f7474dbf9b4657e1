/*
 * Gates requests on a logged-in user before handing them to a subclass. The final Struts-facing
 * execute reads the user from the session through authorization. Classes marked Anonymous run
 * regardless and may receive a null user. Other classes without a user are sent to the configured
 * login page, with the current URL saved as the request attribute toUrl. Subclasses implement the
 * five-argument execute and may override getToUrl or authorization.
 */
package com.callaria.web.action;

import com.callaria.base.bo.BaseUser;
import com.callaria.base.resource.Configuration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class AuthorizationAction extends BDAction
{
	protected String getToUrl(BDActionMapping mapping, BDActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		// Rebuilds the requested path: for example, servlet path /order.do with query id=5 gives
		// /order.do?id=5.
		return request.getServletPath()
			   + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
	}

	protected BaseUser authorization(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		BaseUser userInfo = null;
		// Passing false means no session is created for unauthenticated visitors; having no
		// session simply yields a null user.
		HttpSession session = request.getSession(false);
		if(session!=null)
		{
			Object obj = session.getAttribute(Configuration.getConfig("USER.SESSION"));
			if(obj!=null)
				userInfo = (BaseUser)obj;
		}
		return userInfo;
	}

	public final BDActionForward execute(BDActionMapping mapping, BDActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if(this instanceof Anonymous)
		{
			//匿名类，无需任何授权
			return execute(mapping, form, request, response, authorization(request, response));
		}
		else
		{
			BaseUser userInfo = authorization(request, response);
			if(userInfo==null)
			{
				String toUrl = getToUrl(mapping, form, request, response);
				if(toUrl==null) toUrl="";
				request.setAttribute("toUrl", toUrl);
				return new BDActionForward(Configuration.getConfig("USER.LOGINPAGE"));
			}
			else
			{
				return execute(mapping, form, request, response, userInfo);
			}
		}
	}
	public abstract BDActionForward execute(BDActionMapping mapping, BDActionForm form, HttpServletRequest request, HttpServletResponse response, BaseUser userInfo) throws Exception;
}
