/*
 * Serializable record of one licensed component of a Product. It holds a key, a display name, a
 * point count, an IP address and a back reference to its owning Product, all filled through
 * setters after construction.
 */
package com.callaria.core;

import java.io.Serializable;

/**
 * 产品授权的组件信息
 * 
 */
public class Component implements Serializable{
	private static final long serialVersionUID = -5329972567028681579L;
	/**
	 * 表示无限制
	 */
	public static final String UNLIMITED = "unlimited";

	protected String compKey;
	protected String compName;
	/**
	 * Starts at 50 if setPoint is never called.
	 */
	protected int point=50;
	protected String ipAddr;
	protected Product owner;

	/**
	 * Protected, so instances are created only by subclasses or code in this package.
	 */
	protected Component() {
	}

	public String getCompKey() {
		return compKey;
	}

	public void setCompKey(String compKey) {
		this.compKey = compKey;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	/**
	 * 获得点数
	 * 
	 * @return int 获得点数（如果为0表示无限制）
	 */
	public int getPoint() {
		return point;
	}

	/**
	 * 获取组件所属产品
	 * 
	 * @return Product 组件所属产品
	 */
	public Product getOwner() {
		return owner;
	}

	/**
	 * 设置点数
	 * 
	 * @param point
	 *            备获得的点数
	 */
	public void setPoint(int point) {
		this.point = point;
	}

	/**
	 * 设置组件所属产品
	 * 
	 * @param owner
	 *            Product 组件所属产品
	 */
	public void setOwner(Product owner) {
		this.owner = owner;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
}
