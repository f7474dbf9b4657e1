/*
 * Subclasses the Struts front servlet without adding or overriding any behaviour.
 */
package com.callaria.web.action;

public class ActionServlet extends org.apache.struts.action.ActionServlet
{
}
