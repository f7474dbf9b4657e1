/*
 * Reports the release string of the product known to ApplicationManager, or an empty string when
 * there is none.
 */
package com.callaria.acp.resource;

import com.callaria.core.ApplicationManager;
import com.callaria.core.Product;

/**
 * 系统属性
 */
public class SysProp {

	/**
	 * 系统版本号: 当前产品的版本号, 没有产品信息时为空串
	 */
	public static String getVersion() {
		Product prod = ApplicationManager.getInstance().getProduct();
		return prod == null ? "" : prod.getRelease();
	}
}
