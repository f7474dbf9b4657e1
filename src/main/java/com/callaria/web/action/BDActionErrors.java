/*
 * Subclasses Struts ActionErrors with only an empty and a copying constructor, giving
 * BDActionForm.validate a project-specific return type.
 */
package com.callaria.web.action;

import org.apache.struts.action.ActionErrors;

/**
 * <p>Description:封装对所有ActionError对象的操作</p>
 */

public class BDActionErrors extends ActionErrors
{
	/**
	 * 用指定ActionErrors初始化ActionErrors对象.
	 *
	 * @param messages 用于构造ActionErrors的指定ActionErrors
	 */
	public BDActionErrors(BDActionErrors messages)
	{
		super(messages);
	}
	public BDActionErrors()
	{
		super();
	}
}
