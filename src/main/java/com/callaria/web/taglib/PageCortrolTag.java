package com.callaria.web.taglib;

import com.callaria.web.utils.PageUtil;

import javax.servlet.jsp.JspException;

/**
 * Holds paging state in a PageUtil. A nested list tag reads the row range and pushes the row count
 * and params back.
 */
public class PageCortrolTag extends BDTagSupport {
	private PageUtil page = new PageUtil();
	/**
	 * Records an explicit currPage so the request's "page" parameter does not override it.
	 */
	private boolean isSetCurrPage = false;
	/**
	 * @param currPage The currPage to set.
	 */
	public void setCurrPage(String currPage) {
		isSetCurrPage = true;
		page.setCurpage(currPage);
	}
	/**
	 * @param rowCount The rowCount to set.
	 */
	public void setRowCount(long rowCount) {
		page.setRowcount(rowCount);
	}
	/**
	 * @param rowPerPage The rowPerPage to set.
	 */
	public void setRowPerPage(int rowPerPage) {
		page.setRowPerPage(rowPerPage);
	}
	/**
	 * @param pagename The pagename to set.
	 */
	public void setPagename(String pagename) {
		page.setPagename(pagename);
	}
	/**
	 * @param param The param to set.
	 */
	public void setParam(String param) {
		page.setParam(param);
	}
	/**
	 * @return Returns the param.
	 */
	public String getParam() {
		return page.getParam();
	}
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// With no pagename, the page links target the current servlet path.
		if (page.getPagename() == null || "".equals(page.getPagename()))
			page.setPagename(getServletPath());
		if (!isSetCurrPage)
			page.setCurpage(request.getParameter("page"));
		// The body must be evaluated so nested list and page tags find this tag as their parent.
		return EVAL_BODY_INCLUDE;
	}
	public long getEnd_num() {
		return page.getEnd_num();
	}
	public long getStart_num() {
		return page.getStart_num();
	}
	public String getNumPages() {
		return page.getNumPages();
	}
	public String getPages() {
		return page.getPages();
	}
}
