/*
 * Builds an HTML breadcrumb trail by walking from a starting id up through parent ids. For each id
 * it calls a one-int-argument lookup method on logicInstance, reads the entity's name and parent
 * id by reflection, and inserts that level ahead of those already collected. setPid sets the root
 * id and optional top-level title before a build. Each build appends to navigatPath, which
 * getNavigatPath returns.
 */
package com.callaria.cossweb.utils;

import com.callaria.utils.ClassUtil;
import com.callaria.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springframework.web.util.HtmlUtils;

public class NavigatPathUtil
{
	private StringBuffer navigatPath = null;
	private Object logicInstance;
	private String logicMethodName;
	private String topLevelTitle;
	/**
	 * Root ids that end the walk; the int and String build variants compare against intPid and
	 * strPid respectively.
	 */
	private int intPid = -1;
	private String strPid = "null";
	private String separator = "→";
	private String url = "";

	public NavigatPathUtil(Object logicInstance, String logicMethodName, String url)
	{
		this.logicInstance = logicInstance;
		this.logicMethodName = logicMethodName;
		this.url = url;
	}

	public void buildNavigatPath(String entityClassName, String nameMethod, String idMethod, int pid)
	{
		List arrPath = new ArrayList();
		Method logicMethod = ClassUtil.getMethod(logicInstance.getClass(),
				logicMethodName, new Class[]
				{ int.class });

		int index = 0;
		if (!StringUtil.isNullOrBlank(topLevelTitle))
		{
			setParentPath(arrPath, Integer.toString(intPid), topLevelTitle, index, true);
			index++;
		}

		Object entity = null;
		boolean setHref = false;
		// Example with title "Home", root -1 and pid 5 (parent 2, whose parent is -1): the first
		// pass gives Home link, →, C; the second inserts at 1 and 2, giving Home link→B link→C,
		// with the starting entity left as plain text.
		while (intPid != pid)
		{
			entity = ClassUtil.invokeMethod(logicMethod, logicInstance, new Object[]
			{ new Integer(pid) });
			Method entityNameMethod = ClassUtil.getMethod(entityClassName, nameMethod, null);
			Method entityIdMethod = ClassUtil.getMethod(entityClassName, idMethod, null);
			// Inserting at the same index on each pass places every parent before its children;
			// without a title the path starts with a separator.
			arrPath.add(index, separator);
			setParentPath(arrPath, Integer.toString(pid),
					(String) ClassUtil.invokeMethod(entityNameMethod, entity, null), index + 1, setHref);
			// idMethod must return the parent id as an Integer, which becomes the next lookup key.
			pid = ((Integer) ClassUtil.invokeMethod(entityIdMethod, entity, null)).intValue();
			setHref = true;
		}

		if (navigatPath == null)
			navigatPath = new StringBuffer();
		for (int i = 0; i < arrPath.size(); i++)
		{
			navigatPath.append(arrPath.get(i));
		}
	}

	public void buildNavigatPath(String entityClassName, String nameMethod, String idMethod, String pid) throws Exception
	{
		List arrPath = new ArrayList();
		Method logicMethod = ClassUtil.getMethod(logicInstance.getClass(),
				logicMethodName, new Class[]
				{ int.class });

		int index = 0;
		if (!StringUtil.isNullOrBlank(topLevelTitle))
		{
			setParentPath(arrPath, strPid, topLevelTitle, index, true);
			index++;
		}

		Object entity = null;
		boolean setHref = false;
		// A null parent id also ends the walk, as does reaching strPid.
		while (pid != null && !strPid.equals(pid))
		{
			// The String id is parsed into an int for the lookup, so it must be numeric.
			entity = ClassUtil.invokeMethod(logicMethod, logicInstance, new Object[]
			{ new Integer(pid) });
			Method entityNameMethod = ClassUtil.getMethod(entityClassName, nameMethod, null);
			Method entityIdMethod = ClassUtil.getMethod(entityClassName, idMethod, null);
			arrPath.add(index, separator);
			setParentPath(arrPath, pid, (String) ClassUtil.invokeMethod(entityNameMethod, entity, null), index + 1, setHref);
			pid = (String) ClassUtil.invokeMethod(entityIdMethod, entity, null);
			setHref = true;
		}

		if (navigatPath == null)
			navigatPath = new StringBuffer();
		for (int i = 0; i < arrPath.size(); i++)
		{
			navigatPath.append(arrPath.get(i));
		}
	}

	public String getNavigatPath()
	{
		return navigatPath == null ? "" : navigatPath.toString();
	}

	public void setPid(int pid, String topLevelTitle)
	{
		this.intPid = pid;
		this.topLevelTitle = topLevelTitle;
	}

	public void setPid(String pid, String topLevelTitle)
	{
		this.strPid = pid;
		this.topLevelTitle = topLevelTitle;
	}

	public void setSeparator(String separator)
	{
		this.separator = separator;
	}

	private void setParentPath(List arrPath, String pid, String typeName, int index, boolean setHref)
	{
		// Names are HTML-escaped, while url and pid are appended as given.
		if (setHref)
			arrPath.add(index, new StringBuffer("<a href=\"").append(url).append(pid)
					.append("\">").append(HtmlUtils.htmlEscape(typeName)).append("</a>").toString());
		else
			arrPath.add(index, HtmlUtils.htmlEscape(typeName));
	}
}
