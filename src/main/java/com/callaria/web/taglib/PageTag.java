/*
 * Writes the paging output of the directly enclosing PageCortrolTag. A showType of 1 prints
 * getPages followed by a line break; any other value prints getNumPages. Without that parent, the
 * tag logs an error and prints nothing.
 */
package com.callaria.web.taglib;

import javax.servlet.jsp.JspException;

public class PageTag extends BDTagSupport {
	private int showType = 0;
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		PageCortrolTag pct = getParent() instanceof PageCortrolTag ? (PageCortrolTag) getParent() : null;
		if (pct == null) {
			error("分页时没有可使用的PageCortrolTag!", null);
			return SKIP_BODY;
		}
		
		try {
			if (showType == 1)
				out.println(pct.getPages());
			else				
				out.print(pct.getNumPages());
		} catch (Exception e) {
			error(e.getMessage(), e);
		}
		return SKIP_BODY;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
}
