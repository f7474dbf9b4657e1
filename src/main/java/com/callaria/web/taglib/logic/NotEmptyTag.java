package com.callaria.web.taglib.logic;

import javax.servlet.jsp.JspException;

public class NotEmptyTag extends EmptyTag {

	// Evaluate the condition that is specified by our tag attributes
	protected boolean condition() throws JspException {
		// The parent's condition() is condition(true), so negating it runs the body when the value
		// is not empty.
		return !super.condition();
	}
}
