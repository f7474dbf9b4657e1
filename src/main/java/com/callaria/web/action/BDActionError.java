package com.callaria.web.action;

import org.apache.struts.action.ActionError;

/**
 * <p>Description:封装对ActionError <code>单个</code>出错信息的操作</p>
 * <p>ActionError对象是一个Message资源中的一个<code>Key</code>。
 * 由此<code>Key</code>通过<code>MessageResources</code>对象找到一个对应错误信息的固定模板，
 * 模板信息中有若干占位段，此对象的其他参数就是用来按顺序填充模板中的占位段。
 * 如：action.transfer.areaerr={0}与{1}不能进行数据转换。
 * </p>
 */

public class BDActionError extends ActionError
{
	/**
	 * 用指定的描述信息初始化ActionError对象.
	 *
	 * @param key 指定的描述信息
	 */
	public BDActionError(String key)
	{
		// For message templates with no placeholders.
		super(key);
	}
	/**
	 * Initializes an action error with the specified key value.
	 *
	 * @param key the key to construct the ActionError with
	 * @param value0 the first replacement value to use
	 */
	public BDActionError(String key,  Object value0)
	{
		// value0 fills {0} in the template.
		super(key, value0);
	}
	/**
	 * Initializes an action error with the specified key value.
	 *
	 * @param key the key to construct the ActionError with
	 * @param value0 the first replacement value to use
	 * @param value1 the second replacement value to use
	 */
	public BDActionError(String key,  Object value0, Object value1)
	{
		// value0 and value1 fill {0} and {1} in that order.
		super(key, value0, value1);
	}
	/**
	 * Initializes an action error with the specified key value.
	 *
	 * @param key the key to construct the ActionError with
	 * @param value0 the first replacement value to use
	 * @param value1 the second replacement value to use
	 * @param value2 the third replacement value to use
	 */
	public BDActionError(String key,  Object value0, Object value1, Object value2)
	{
		super(key, value0, value1, value2);
	}
	/**
	 * Initializes an action error with the specified key value.
	 *
	 * @param key the key to construct the ActionError with
	 * @param value0 the first replacement value to use
	 * @param value1 the second replacement value to use
	 * @param value2 the third replacement value to use
	 * @param value3 the fourth replacement value to use
	 */
	public BDActionError(String key,  Object value0, Object value1, Object value2, Object value3)
	{
		super(key, value0, value1, value2, value3);
	}
	/**
	 * Initializes an action error with the specified key value.
	 *
	 * @param key the key to construct the ActionError with
	 * @param values an array of replacement values to use
	 */
	public BDActionError(String key,  Object values[])
	{
		// values fill {0}, {1}, ... in array order. For example, action.transfer.areaerr with
		// {"A", "B"} renders as "A与B不能进行数据转换".
		super(key, values);
	}

}
