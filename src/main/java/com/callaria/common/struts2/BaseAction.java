/*
 * Base for Struts 2 actions. It keeps user-facing messages and error strings in two per-instance
 * lists: subclasses fill them with addMessage and addError, and views read them through
 * getMessages and getErrorList. It also receives the session and request attribute maps through
 * the SessionAware and RequestAware callbacks.
 */
package com.callaria.common.struts2;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.interceptor.RequestAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Action 基类,提供交互所需的公共功能:
 * 1)消息,正确消息,常用于提示
 * 2)错误,常用于出错消息和错误提示
 * 3)Session
 * 4)Request
 * 
 */
public class BaseAction extends ActionSupport implements SessionAware,RequestAware{
	private static final long serialVersionUID = -99734309324L;
	protected final Log logger = LogFactory.getLog(getClass());
	private List errorMessages = new ArrayList();
	private List messages = new ArrayList();
	/**
	 * Null until the framework calls setSession; request follows the same rule with setRequest.
	 */
	protected  Map session=null; 
	protected  Map request=null; 
	
	protected void addError(String error) {
		errorMessages.add(error);
	}

	protected void addMessage(String message) {
		messages.add(message);
	}

	
	public List getMessages() {
		return messages;
	}
	public List getErrorList() {
		return errorMessages;
	}
	
	public void clearMessages() {
		messages.clear();
	}
	public void clearErrors() {
		errorMessages.clear();
	}
	/**
	 * Both methods return fixed result names; which pages those names render is decided by the
	 * Struts result configuration.
	 */
	public String gotoJsonInfo(){
		return "json";
	}
	public String showAppError(){
		return "appError";
	}


	public void setSession(Map session) {
		this.session=session;
	}

	public void setRequest(Map request) {
		this.request = request;
	}
	
	/**
	 * Reads the name of the action being executed from the ActionContext bound to the current
	 * thread.
	 */
	public String getActionName(){
		return  ActionContext.getContext().getName(); 
	}
	
}
