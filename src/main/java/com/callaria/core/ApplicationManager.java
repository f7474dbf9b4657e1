/*
 * Singleton holding product information and license state. The no-argument getInstance reads the
 * product license from LicenseStorer when it first creates the instance, while the Product
 * overload adopts the given Product instead. Whichever is called first decides how the single
 * instance is built, and later calls return it unchanged. Name, version and component lookups
 * delegate to that Product, and the static edition is checked against the license by
 * getLicErrorMsg. The instance also holds the application Container, which close shuts down.
 */
package com.callaria.core;

import com.callaria.core.container.Container;
import com.callaria.license.LicenseStorer;
import com.callaria.license.ProductLicense;

/**
 * 应用程序信息类，用于保存应用程序名、版本，License等信息
 * 
 */
public class ApplicationManager {
	public final static String EDITION_REPORT="Report";
	public final static String EDITION_EXPRESS="Express";
	public final static String EDITION_MINIACP="Miniacp";
	public final static String EDITION_COSS="COSS";
	
	/**
	 * Static and shared by all callers; it stays COSS until e accepts another value.
	 */
	private static String edition=EDITION_COSS;
	
	private Container container;
	private static ApplicationManager instance;

	/**
	 * License 工具类
	 */
	private static ILicenseManager licenseMgr;

	private Product prod;

	private ApplicationManager() {
		reloadLicense();
	}
	/**
	 * This constructor does not read the license; prod is whatever the caller passed.
	 */
	private ApplicationManager(final Product prod) {
		this.prod=prod;
	}

	public synchronized static ApplicationManager getInstance() {
		if (instance == null) {
			instance = new ApplicationManager();
		}
		return instance;
	}
	/**
	 * The prod argument is ignored once an instance already exists.
	 */
	public synchronized static ApplicationManager getInstance(final Product prod) {
		if (instance == null) {
			instance = new ApplicationManager(prod);
		}
		return instance;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	/**
	 * Replaces prod with a fresh read from LicenseStorer; ImportLicenseDlg in this package calls
	 * it after a license is imported.
	 */
	void reloadLicense() {
		prod = LicenseStorer.readProdLic();
	}
	
	/**
	 * 判断是是否为试用版
	 * 
	 * @return boolean 是否为试用版
	 */
	public boolean isTrial(){
		// Throws NullPointerException when prod is null, as do getCnName, getVersion and
		// getComponent; only getLicErrorMsg checks for null.
		return prod.isTrial();
	}

	/**
	 * 获得产品英文名称
	 * 
	 * @return String 产品英文名称
	 */
	public String getEnProductName() {
		return "Broadview " + "COSS";
	}

	/**
	 * 获得产品长英文名称
	 * 
	 * @return String 产品长英文名称
	 */
	public String getEnFullName() {
		return "Broadview " + "COSS";
	}

	/**
	 * 获得产品中文名称
	 * 
	 * @return String 产品中文名称
	 */
	public String getCnName() {
		return prod.getCnName();
	}

	/**
	 * 获得产品版本号
	 * 
	 * @return String 产品版本号
	 */
	public String getVersion() {
		return prod.getRelease();
	}
	/**
	 * 获取产品版本
	 */
	public static String getEdition(){
		return edition;
	}
	/**
	 * 设置产品版本，只接受已定义的版本
	 */
	public static void e(String newEdition){
		// Values other than the four constants are ignored and leave the edition unchanged; the
		// comparison is case-sensitive.
		if(EDITION_REPORT.equals(newEdition)||
				EDITION_EXPRESS.equals(newEdition)||
				EDITION_MINIACP.equals(newEdition)||
				EDITION_COSS.equals(newEdition))
			edition=newEdition;
	}

	/**
	 * 获取版权所有
	 * 
	 * @return String 版权所有
	 */
	public String getCopyRight() {
		return "(C) 2005 保留所有权利";
	}

	/**
	 * 获取产品信息 包含产品License信息
	 * 
	 * @return Product
	 */
	public Product getProduct() {
		return prod;
	}

	/**
	 * 根据组件键值获得相应组件
	 * 
	 * @param compKey String
	 *            组件键值
	 * @return Component 返回组件
	 */
	public Component getComponent(String compKey) {
		return prod.getComponent(compKey);
	}

	/**
	 * Returns null when every check passes, otherwise a message. Checks run in order: presence,
	 * edition match ignoring case, validityCheck, then expirationCheck. For example, a license
	 * with edition Express while the edition is COSS returns the mismatch text before validity is
	 * examined. A Product that is not a ProductLicense fails the cast and is reported through the
	 * catch.
	 */
	public String getLicErrorMsg() {
		if (prod == null)
			return "License信息不存在";
		try {
			ProductLicense prodLic = (ProductLicense) prod;

			if (!prodLic.getEdition().equalsIgnoreCase(getEdition()))
				return "该License的版本为" + prodLic.getEdition() + "而不是"
						+ getEdition() + ".";

			if (!prodLic.validityCheck())
				return prodLic.getVerifyMsg();

			// Returns null when expirationCheck is false and the verify message when it is true.
			if (!prodLic.expirationCheck())
				return null;
			else
				return prodLic.getVerifyMsg();
		} catch (Exception ex) {
			return "读取License信息失败:" + ex.getMessage();
		}
	}

	/**
	 * @return Returns the licenseMgr.
	 */
	public static ILicenseManager getLicenseMgr() {
		return licenseMgr;
	}

	/**
	 * @param licenseMgr
	 *            The licenseMgr to set.
	 */
	public static void setLicenseMgr(ILicenseManager licenseMgr) {
		ApplicationManager.licenseMgr = licenseMgr;
	}
	public void close(){
		// Does nothing when no container has been set.
		if(container!=null)
			container.close();
	}
}
