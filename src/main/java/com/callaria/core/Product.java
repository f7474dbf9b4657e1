/*
 * Holds the product's identity, licensee, trial dates and a keyed set of licensed components.
 * Components are registered through addComponent, which links each one back to this product, and
 * are read back as a read-only view. Trial state follows from the licensee: isTrial is true while
 * it equals its initial value, and getSpareDay counts the trial days left from firstRunTime and
 * expiration.
 */
package com.callaria.core;

import com.callaria.utils.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * the product impl class.
 */
public class Product implements Serializable {
	private static final long serialVersionUID = -7570468081645565154L;

	/**
	 * Date-only pattern that setLastRunTime uses to drop the time of day.
	 */
	protected static final SimpleDateFormat DFORMATER = new SimpleDateFormat("yyyy-MM-dd");

	protected Product() {
	}

	protected String product = "Broadview"; // 产品名
	protected String edition = "COSS"; // 版本
	protected String enName = "Acme Broadview COSS"; // 产品英文名称
	protected String cnName = "IT系统集中运行监控"; // 产品中文名称
	protected String release = "2.4"; // 产品版本号
	protected String licensee = "Callaria"; // 授权名
	protected Date firstRunTime; // 首次运行时间
	protected Date lastRunTime; // 最后一次运行时间
	protected int expiration = 60; // 试用期
	private Map comps = new HashMap();

	public void addComponent(Component comp) {
		if (comp == null) {
			return;
		}

		comp.setOwner(this);
		// Keyed by getCompKey, so a component with an existing key replaces the earlier one.
		comps.put(comp.getCompKey(), comp);
	}

	public void addComponent(Collection comps) {
		if (comps == null) {
			return;
		}

		// Each element must be a Component or the cast throws; null elements are skipped by the
		// single-item overload.
		for (Iterator iter = comps.iterator(); iter.hasNext();) {
			Component item = (Component) iter.next();
			addComponent(item);
		}
	}

	private Component delComponent(String compKey) {
		return (Component) comps.remove(compKey);
	}

	public Component getComponent(String compKey) {
		return (Component) comps.get(compKey);
	}

	public Collection getComponents() {
		// A live read-only view: later additions show through, but callers cannot change the map.
		return Collections.unmodifiableCollection(comps.values());
	}

	public String getProduct() {
		return product;
	}

	public String getLicensee() {
		return licensee;
	}

	public String getRelease() {
		return release;
	}

	public String getCnName() {
		return cnName;
	}

	public String getEdition() {
		return edition;
	}

	public String getEnName() {
		return enName;
	}

	public Date getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(Date lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public void setLastRunTime() {
		// 设定成Date类型
		lastRunTime = new Date();
		try {
			// Formatting and then parsing truncates to midnight of today in the default time zone;
			// if parsing fails, the untruncated current time is kept.
			lastRunTime = DFORMATER.parse(DFORMATER.format(lastRunTime));
		}
		catch (ParseException ex) {
		}
	}

	public int getExpiration() {
		return expiration;
	}

	public void setExpiration(int expiration) {
		this.expiration = expiration;
	}

	public Date getFirstRunTime() {
		return firstRunTime;
	}

	public void setFirstRunTime(Date firstRunTime) {
		this.firstRunTime = firstRunTime;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setLicensee(String licensee) {
		this.licensee = licensee;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public boolean isTrial() {
		return "Callaria".equals(this.licensee);
	}

	/**
	 * give the spare days to use the program.
	 * @return the spare days of the trial period.
	 */
	public int getSpareDay() {
		// Also overwrites lastRunTime with the current moment. With expiration 60 and daysBetween
		// returning 15, the result is 45.
		lastRunTime = new Date();
		DateUtil du = new DateUtil(lastRunTime);
		return expiration - du.daysBetween(new DateUtil(firstRunTime));
	}
}
