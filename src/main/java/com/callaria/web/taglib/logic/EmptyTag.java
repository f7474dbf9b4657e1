package com.callaria.web.taglib.logic;

import com.callaria.web.utils.RequestUtil;

import java.util.Collection;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.logic.ConditionalTagBase;

/**
 * Tag body runs when the looked-up value is empty; NotEmptyTag inverts the result.
 */
public class EmptyTag extends ConditionalTagBase {
    /**
     * Evaluate the condition that is specified by our tag attributes.
     * 
     * @throws JspException
     *             if a JSP exception has occurred
     */
    protected boolean condition() throws JspException {
        return condition(true);
    }

    /**
     * Evaluate the condition that is specified by our name, property and
     * scope attributes. If name is null then the "parameter" attribute is used
     * to select the request parameter whose length is checked.
     * 
     * @param desired
     *            The requested comparison value
     * 
     * @throws JspException
     *             if a JSP exception has occurred
     */
    protected boolean condition(boolean desired) throws JspException {
        // 参数合法性校验，如果false则抛出异常，全局异常变量赋值，并抛到struts的全局异常处理中。
        if ((name == null) && (parameter == null)) {
            // Neither name nor parameter is set, so the exception is stored in the page context
            // before it is thrown.
            JspException e = new JspException(messages
                    .getMessage("empty.noNameAttribute"));
            RequestUtil.saveException(pageContext, e);
            throw e;
        }
        boolean empty = true;
        Object value = null;
        // RequestUtil.lookup returns null instead of throwing, so a failed lookup counts as empty.
        if (name != null) {
            if (property == null)
                value = RequestUtil.lookup(pageContext, name,
                        scope); // 这里，保留了框架的空值处理
            else
                value = RequestUtil.lookup(pageContext, name,
                        property, scope);
        } else if (parameter != null) {
            // A missing request parameter gives null and so counts as empty.
            value = pageContext.getRequest().getParameter(parameter);
        }
        if (value != null) {
            if (value instanceof String) { // 字符串型
                String strValue = (String) value;
                // Only length zero is empty; a string of spaces is not.
                empty = strValue.length() < 1; //空
            } else if (value instanceof Collection) { // 集合型
                Collection collValue = (Collection) value;
                empty = collValue.isEmpty();
            } else if (value instanceof Map) { // MAP型
                Map mapValue = (Map) value;
                empty = mapValue.isEmpty();
            } else { // 其他，只要不等于null，就认为非空
                empty = false;
            }
        }
        // True when the emptiness matches what the caller asked for.
        if (empty == desired)
            return (true);
        else
            return (false);
    }
}
