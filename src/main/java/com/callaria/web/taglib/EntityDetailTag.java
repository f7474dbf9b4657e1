/*
 * Prints one property of an entity. doStartTag finds the entity by name in a scope, or else from
 * an enclosing EntityProvider tag, then reads the property. It formats the value with pattern,
 * optionally truncates it with the extend suffix, HTML-escapes it and writes it out. The raw
 * property value can also be exposed as a page attribute under id. Every path skips the body, and
 * errors are logged rather than thrown.
 */
package com.callaria.web.taglib;

import com.callaria.base.bean.PropertyUtil;
import com.callaria.web.utils.RequestUtil;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;

public class EntityDetailTag extends BDTagSupport {
	/**
	 * Maximum character count before truncation; it is used only when extend is non-empty.
	 */
	protected int length = 16;
	protected String extend;
	protected String property;
	protected String pattern;

	protected String id = null;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	protected String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	protected String scope;
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	protected boolean filter = false;
	public boolean getFilter() {
		return filter;
	}
	public void setFilter(boolean filter) {
		this.filter = filter;
	}
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		try {
			Object entity = null;
			// A lookup failure is logged and falls through to the parent tag, so the entity can
			// still come from an enclosing list.
			if (name != null) {
				try {
					entity = RequestUtil.lookup(pageContext, name, scope);
				} catch (Exception e) {
					error(e.getMessage(), e);
				}
			}
			if (entity == null) {
				Object parent = getParent();
				// Only the direct parent is checked, not further ancestors.
				if (parent == null || !(parent instanceof EntityProvider)) {
					error("Not Found EntityProvider by Parent Tag!", null);
					return SKIP_BODY;
				}
	
				EntityProvider provider = (EntityProvider) parent;
				entity = provider.getEntity();
			}
			if (entity == null) {
				error("Not Found Entity In PageContext and Parent Tag!", null);
				return SKIP_BODY;
			}
			
			Object obj = getEntityProperty(entity, property);
			// The unformatted object is stored, so later tags see a Number or Date rather than the
			// printed text.
			if (id != null) {
				if (obj != null)
					pageContext.setAttribute(id, obj);
			}
			String value = formatValue(obj);
			// Null or empty values print nothing.
			if (value == null || "".equals(value))
				return SKIP_BODY;
			
			if (extend != null && !"".equals(extend)) {
				// Example: with length 16, extend "..." and a 20-character value, the output is
				// the first 13 characters plus "...", 16 characters in total.
				value =(value.length() > length) ? new StringBuffer(value
						.substring(0, length - extend.length())).append(extend).toString() : value;
			}
			// Escaping runs after truncation, so the limit counts raw characters and an entity
			// such as &amp; is never cut in half.
			if (filter)
				value = escapeHtml(value);
			out.print(value);
		} catch (Exception e) {
			error(e.getMessage(), e);
		}
		return SKIP_BODY;
	}

	/**
	 * Replaces the five characters that are special in HTML text and attribute values with entity
	 * references.
	 */
	private static String escapeHtml(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	protected Object getEntityProperty(Object entity, String property) {
		if (entity == null)
			return null;
		if (property == null || "".equals(property))
			return entity;
		try {
			return PropertyUtil.getProperty(entity, property);
		} catch (Exception e) {
			error(e.getMessage(), e);
			return null;
		}
	}
	/**
	 * Strings, and types that are neither numbers nor dates, ignore the pattern. Numbers use
	 * DecimalFormat; for example, the pattern "#,##0.00" prints 1234.5 as 1,234.50. Dates use
	 * SimpleDateFormat. An invalid pattern throws to the caller, which logs it.
	 */
	protected String formatValue(Object value) throws Exception {
		if (value == null)
			return null;
		if (pattern == null || "".equals(pattern))
			return value.toString();
		Format format = null;
		if (value instanceof String)
			return value.toString();
		if (value instanceof Number)
			format = new DecimalFormat(pattern);
		else if (value instanceof Date)
			format = new SimpleDateFormat(pattern);
		else
			return value.toString();
		return format.format(value);
	}
	public void setLength(int len) {
		length = len;
	}
	public void setExtend(String ext) {
		extend = ext;
	}

	public void setProperty(String property) {
		this.property = property;
	}
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
    /**
     * Alias for setPattern, so the format and pattern attributes write the same field, and
     * whichever is set last wins.
     */
    public void setFormat(String format) {
        this.pattern = format;
    }	
	public String getExtend() {
		return extend;
	}
	public int getLength() {
		return length;
	}
	public String getPattern() {
		return pattern;
	}
	public String getProperty() {
		return property;
	}
}
