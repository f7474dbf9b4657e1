/*
 * Holds license limits and current usage as plain strings, each with a getter and setter; nothing
 * here parses, validates or compares the values, and null or empty strings are stored as given.
 */
package com.callaria.core.entity;

public class LicenseInfo {
	private String authorizedTypeName;
	/**
	 * The permitted counts (canMonitorRes, canMonitorNodes, webConcurrClients) and the current
	 * counts (monitorRes, monitorNodes, currClients) are separate fields, so any check of usage
	 * against limits must be done by the caller after parsing the strings.
	 */
	private String canMonitorRes;
	private String canMonitorNodes;
	private String webConcurrClients;
	/**
	 * expirationDates and expirationTime are two independent strings with no format enforced, so
	 * callers must agree on how they are written and read.
	 */
	private String expirationDates;
	private String expirationTime;
	private String monitorRes;
	private String monitorNodes;
	private String currClients;
	/**
	 * @return Returns the currClients.
	 */
	public String getCurrClients() {
		return currClients;
	}

	/**
	 * @param currClients The currClients to set.
	 */
	public void setCurrClients(String currClients) {
		this.currClients = currClients;
	}

	public String getAuthorizedTypeName() {
		return authorizedTypeName;
	}

	public void setAuthorizedTypeName(String authorizedTypeName) {
		this.authorizedTypeName = authorizedTypeName;
	}

	public String getCanMonitorNodes() {
		return canMonitorNodes;
	}

	public void setCanMonitorNodes(String canMonitorNodes) {
		this.canMonitorNodes = canMonitorNodes;
	}

	public String getCanMonitorRes() {
		return canMonitorRes;
	}

	public void setCanMonitorRes(String canMonitorRes) {
		this.canMonitorRes = canMonitorRes;
	}

	public String getExpirationDates() {
		return expirationDates;
	}

	public void setExpirationDates(String expirationDates) {
		this.expirationDates = expirationDates;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public String getMonitorNodes() {
		return monitorNodes;
	}

	public void setMonitorNodes(String monitorNodes) {
		this.monitorNodes = monitorNodes;
	}

	public String getMonitorRes() {
		return monitorRes;
	}

	public void setMonitorRes(String monitorRes) {
		this.monitorRes = monitorRes;
	}

	public String getWebConcurrClients() {
		return webConcurrClients;
	}

	public void setWebConcurrClients(String webConcurrClients) {
		this.webConcurrClients = webConcurrClients;
	}

}
