/*
 * Base for iterating list tags. doStartTag asks the subclass for a slice of entities: from 0 to
 * count, or the range of an enclosing PageCortrolTag. It publishes each item as the current entity
 * and, if id is set, as a page attribute. doAfterBody repeats the body until the iterator runs
 * out. Child tags read the current item through EntityProvider, and parameters gathered with
 * addPageParam reach the page control so paging links keep them.
 */
package com.callaria.web.taglib;

import com.callaria.web.utils.WebUtil;

import java.util.Iterator;

import javax.servlet.jsp.JspException;

public abstract class ListTagSupport extends BDTagSupport implements EntityProvider {
	protected Object entity;
	/**
	 * Query-string fragment for the paging links. It is cleared in doEndTag, so a reused instance
	 * starts empty.
	 */
	protected StringBuffer param = new StringBuffer();
	protected String id = null;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	protected String name = null;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	protected String scope = null;
	protected String errPage;
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public void setErrPage(String errPage) {
		this.errPage = errPage;
	}
	public String getErrPage() {
		return errPage;
	}
	/**
	 * Number of rows shown when no PageCortrolTag encloses this tag.
	 */
	protected int count = 5;
	protected PageCortrolTag pageCtrl;
	protected Iterator iter;
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public PageCortrolTag getPageCtrlTag() {
		return pageCtrl;
	}
	public int doAfterBody() throws JspException {
		if (iter == null)
			return SKIP_BODY;
		if (!iter.hasNext())
			return SKIP_BODY;
		entity = iter.next();
		if (id != null) {
			pageContext.setAttribute(id, entity);
		}
		return EVAL_BODY_AGAIN;
	}
	public Object getEntity() {
		return entity;
	}
	public int doEndTag() throws JspException {
		iter = null;
		param.setLength(0);
		return EVAL_PAGE;
	}
	public int doStartTag() throws JspException {
		try {
			Object parent = getParent();
			if (parent == null || !(parent instanceof PageCortrolTag)) {
				// Example: with count 5, the subclass is asked for rows 0 to 5.
				iter = getEntityList(0, count);
			} else {
				pageCtrl = (PageCortrolTag) parent;
				// getEntityList runs before setParam, so parameters a subclass adds while loading
				// are included in the paging links.
				iter = getEntityList(pageCtrl.getStart_num(), pageCtrl.getEnd_num());
				pageCtrl.setRowCount(getRowCount());
				pageCtrl.setParam(param.toString());
			}
			if (iter == null)
				return SKIP_BODY;
			if (!iter.hasNext())
				return SKIP_BODY;
			// The first item is taken here, so doAfterBody only advances to the second and later
			// items.
			entity = iter.next();
			if (id != null) {
				pageContext.setAttribute(id, entity);
			}
			return EVAL_BODY_INCLUDE;
		} catch (Exception e) {
			error(e.getMessage(), e);
			// On failure, the client is redirected to errPage with the message stored in the
			// session. Without an errPage, the body is skipped.
			return forward(errPage, e.getMessage());
		}
	}

	protected abstract Iterator getEntityList(long start, long end) throws Exception;

	protected abstract long getRowCount();
	public void addPageParam(String key, String value) {
		if (key == null || value == null)
			return;
		// Only the value is URL-encoded; the key is appended as given.
		param.append("&").append(key).append("=").append(WebUtil.URLEncode(value));
	}
	public void addPageParam(String paramStr) {
		if (paramStr == null)
			return;
		param.append(paramStr);
	}
}
