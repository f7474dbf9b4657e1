/*
 * Read-only contract for product identity, licensed limits and expiry state, reachable through
 * ApplicationManager's static licenseMgr; it declares only getters, so nothing done through it
 * changes a license.
 */
package com.callaria.core;

import com.callaria.core.entity.LicenseInfo;

public interface ILicenseManager {
	public abstract String getEnProductName();

	public abstract String getEnFullName();
   	public abstract String getSysName();
   	
	public abstract String getCnName();

	public abstract String getVersion();

	public abstract String getCopyRight();

	/**
	 * 最大资源点数(0-UNLIMITED)
	 */
	public abstract int getMaxMonitorResPoints();

	/**
	 * 获取最大节点数
	 * 
	 * @return int 最大节点数(0-UNLIMITED)
	 */
	public abstract int getMaxMonitorNodesPoints();

	public abstract int getMaxWebConcurrClients();	

	/**
	 * 剩余天数(0-UNLIMITED)
	 * 
	 * @return int 剩余天数
	 */
	public abstract int getSpareDays();
	
	public abstract boolean isAuthExpired();

	/**
	 * 获得被授权单位
	 * 
	 * @return String 被授权单位
	 */
	public abstract String getLicensee();


	/**
	 * 判断是是否为试用版
	 * 
	 * @return boolean 是否为试用版
	 */
    public abstract boolean isTrial();

    public abstract LicenseInfo getLicenseInfo();
 
}
