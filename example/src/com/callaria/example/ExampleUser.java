/*
 * A fixed sample user: user ID, account, organization ID and name are constants, only the user
 * name and remote address can change, and isAllowed grants every name.
 */
package com.callaria.example;

import com.callaria.base.bo.BaseUser;

import java.io.Serializable;

/**
 * 示例用户: Spring 组件"user", 也由 Hessian 服务发布
 */
public class ExampleUser implements BaseUser, Serializable {
	private static final long serialVersionUID = 1L;
	private String userName = "admin";
	private String remoteAddr;

	public int getUserID() { return 1; }
	public String getOrgName() { return "总部"; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserAccount() { return "admin"; }
	public String getOrgID() { return "0"; }
	public String getRemoteAddr() { return remoteAddr; }
	public void setRemoteAddr(String addressString) { remoteAddr = addressString; }
	/**
	 * Every permission check passes, whatever the name.
	 */
	public boolean isAllowed(String name) { return true; }
}
