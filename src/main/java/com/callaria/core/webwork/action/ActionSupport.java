/*
 * Base action that keeps a command value and the last reported Throwable. It turns the throwable's
 * message and each cause's message into action errors through addDistinctActionError, which skips
 * blank and already-covered messages before calling the inherited addActionError.
 */
package com.callaria.core.webwork.action;

import java.util.Collection;
import java.util.Iterator;

public class ActionSupport extends com.opensymphony.xwork.ActionSupport
{
	public static final String LIST = "list";

	protected String command;

	private Throwable exception;

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	/**
	 * Bean-style getter, so view templates can read the inherited hasActionErrors() as a property.
	 */
	public boolean getHasActionErrors()
	{
		return hasActionErrors();
	}

	public boolean getHasActionMessages()
	{
		return hasActionMessages();
	}

	public Throwable getException()
	{
		return exception;
	}

	public void setException(Throwable exception)
	{
		// Passing the same throwable again is ignored, so its cause chain is not walked twice.
		if (exception == null || this.exception == exception)
			return;
		this.exception = exception;
		Throwable ex = exception;
		while (ex != null)
		{
			addDistinctActionError(ex.getMessage());
			ex = ex.getCause();
		}
	}

	public void setException(String errMsg, Throwable exception)
	{
		// errMsg is still recorded when the throwable is null or is the one already set.
		if (exception == null || this.exception == exception)
		{
			addDistinctActionError(errMsg);
			return;
		}

		this.exception = exception;
		addDistinctActionError(errMsg);
		Throwable ex = exception;
		while (ex != null)
		{
			addDistinctActionError(ex.getMessage());
			ex = ex.getCause();
		}

	}

	protected void addDistinctActionError(String errMsg)
	{
		if (errMsg == null || errMsg.trim().length() <= 0)
			return;

		Collection errors = this.getActionErrors();
		Iterator iter = errors.iterator();
		while (iter.hasNext())
		{
			String existing = (String) iter.next();
			// A message is dropped when any existing error contains it: with "Save failed:
			// timeout" stored, a cause message "timeout" is skipped.
			if (existing.indexOf(errMsg) >= 0)
			{
				return;
			}
		}
		addActionError(errMsg);
	}
}
