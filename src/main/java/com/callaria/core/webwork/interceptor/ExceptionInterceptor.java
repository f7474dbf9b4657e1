/*
 * Interceptor that turns any Throwable from the rest of the action chain into an ordinary result.
 * It stores the throwable on the current servlet request under "exception" and returns the result
 * code "exception", so that result renders it.
 */
package com.callaria.core.webwork.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ExceptionInterceptor implements Interceptor
{

	public void destroy()
	{
	}

	public void init()
	{
	}

	public String intercept(ActionInvocation invocation) throws Exception
	{
		try
		{
			// Catching Throwable, not just Exception, means errors too become the "exception"
			// result instead of reaching the container.
			return invocation.invoke();
		}
		catch (Throwable e)
		{
			return doException(invocation, e);
		}
	}

	private String doException(ActionInvocation invocation, Throwable e)
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		request.setAttribute("exception", e);
		return "exception";
	}

	class ActionErrors implements Serializable
	{
		private List errs = new ArrayList();

		public ActionErrors(String errMsg)
		{
			errs.add(errMsg);
		}

		public void addActionError(String errMsg)
		{
			errs.add(errMsg);
		}

		public void addActionErrors(Collection errMsgs)
		{
			errs.addAll(errMsgs);
		}

		public List getActionErrors()
		{
			return errs;
		}
	}
}
