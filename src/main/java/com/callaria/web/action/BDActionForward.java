package com.callaria.web.action;

import org.apache.struts.action.ActionForward;

/**
 * <p>Description:封装ForwardActive型对象的操作</p>
 * <p>ActionForward是一个<code>行为转发器</code>型对象，
 * 它包含了一个唯一名称（<code>name</code>）、一个路径描述字串(<code>path</code>)、
 * 一个“是否用重定向(Redirect)”开关标志.
 * 其中，属性<code>name</code>用于唯一标识该对象，以便于从ActionMapping中检索到此对象。
 * </p>
 */

public class BDActionForward extends ActionForward
{
	/**
	 * Initializes a new forward instance with <code>null</code>
	 * name and path and a <code>false</code> redirect flag.
	 */
	public BDActionForward()
	{
		super();
	}
	/**
	 * Initializes a new forward instance with the specified path
	 *
	 * @param path Module-relative URL
	 */
	public BDActionForward(String path)
	{
		super(path);
	}
	/**
	 * Initializes a new forward instance with the specified
	 * path and redirect flag.
	 *
	 * @param path Module-relative URL
	 * @param redirect Should we redirect?
	 */
	public BDActionForward(String path, boolean redirect)
	{
		super(path, redirect);
	}
	/**
	 * Initializes a new forward instance with the specified
	 * name, and path and redirect flag.
	 *
	 * @param name The new forward name
	 * @param path The module-relative URL
	 * @param redirect Should we redirect?
	 */
	public BDActionForward(String name, String path, boolean redirect)
	{
		super(name, path, redirect);
	}
	/**
	 * Initializes a new forward instance with the specified params.
	 *
	 * @param name The new forward name
	 * @param path The module-relative URL
	 * @param redirect Should we redirect?
	 * @param contextRelative Path is context-relative?
	 */
	public BDActionForward(String name, String path, boolean redirect, boolean contextRelative)
	{
		super(name, path, redirect, contextRelative);
	}

	/**
	 * 用指定ActionForward初始化ActionForward对象.
	 *
	 * @param actionForward initialized properties for the forward.
	 */
	public BDActionForward(ActionForward actionForward)
	{
		// actionForward must not be null. Only name, path, redirect and contextRelative are
		// copied.
		this(actionForward.getName(),
			 actionForward.getPath(),
			 actionForward.getRedirect(),
			 actionForward.getContextRelative());
	}

	/**
	 * Null stays null, and an existing BDActionForward is returned as it is, without a copy. Any
	 * other forward is copied.
	 */
	public static BDActionForward parseBDActionForward(ActionForward actionForward)
	{
		if(actionForward==null)
			return null;
		else if(actionForward instanceof BDActionForward)
			return (BDActionForward)actionForward;
		else
			return new BDActionForward(actionForward);
	}
}
