/*
 * Holds one product's license fields, loads them from a property map, signs them, and checks them
 * for expiry and tampering. putProperties fills the fields and run dates, recording any failure in
 * verifyMsg and isError. validityCheck then compares a freshly computed signature and checks each
 * component license. parseToMap writes the same fields back out. Messages pile up in verifyMsg
 * across calls.
 */
package com.callaria.license;

import com.callaria.core.Product;
import com.callaria.utils.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 说明：产品的许可
 */
public final class ProductLicense extends Product implements License {
	private static final long serialVersionUID = -2707429939497131746L;
	private static final Log logger = LogFactory.getLog(ProductLicense.class);
	private String signature;
	private boolean isError = false; 
	
	// 容错信息
	private StringBuffer verifyMsg = new StringBuffer();  
 
	/* (non-Javadoc)
	 * @see com.callaria.license.License#expirationCheck()
	 */
	public boolean expirationCheck() {
		Date now = new Date();
		try {
			// Round-trips the current time through DFORMATER so it compares at that format's
			// precision; if reparsing fails, the raw time is kept.
			now = DFORMATER.parse(DFORMATER.format(now));
		} catch (ParseException e) {
		}
		// 检测时间被回拨
		if ((firstRunTime.after(now)) || (now.before(lastRunTime))) {
			// A current date before the first or last run counts as a clock set back. Only
			// non-trial licenses record a message, and the check then carries on.
			boolean trial = isTrial();
			if (!trial)
			verifyMsg.append("已经超出License有效时间.");
		}
		// lastRunTime moves forward before the day count, so later calls to getLicStr and
		// parseToMap include it.
		lastRunTime = now;
		// 首次运行至今的天数超过有效天数
		DateUtil dateUtil = new DateUtil(lastRunTime);
		int days = dateUtil.daysBetween(new DateUtil(firstRunTime));
		// With expiration 30 and 31 days since first run, 31 > 30, so the result is just
		// isTrial().
		if (days > expiration) {
			boolean trial = isTrial();
			if (!trial)
			verifyMsg.append("已经超出License有效时间.");
			return trial;
		}
		// Recomputed from the current fields, including the updated lastRunTime.
		signature = LicenseUtil.parseSignature(getLicStr());
		verifyMsg.append("数字验证失败.");
		return false;
	}

	/**
	 * 转换Properties输出
	 * @return Map
	 */
	public Map parseToMap() {
		Map map = new HashMap();
		map.put("product", product);
		map.put("edition", edition);
		map.put("enName", enName);
		map.put("cnName", cnName);
		map.put("release", release);
		map.put("licensee", licensee);
		// Stored as a string, matching the parseInt in putProperties.
		map.put("expiration", String.valueOf(expiration));
		if (firstRunTime != null)
			map.put("firstruntime", DFORMATER.format(firstRunTime));
		if (lastRunTime != null)
			map.put("lastruntime", DFORMATER.format(lastRunTime));
		map.put("signature", signature);
		return map;
	}

	/**
	 *  获得产品许可信息
	 * @return String
	 */
	private String getLicStr() {
		// The signature is taken over this exact concatenation, so field order matters; null run
		// dates are left out.
		StringBuffer sb = new StringBuffer();
		sb.append(product);
		sb.append(edition);
		sb.append(enName);
		sb.append(cnName);
		sb.append(release);
		sb.append(licensee);
		sb.append(expiration);
		if (firstRunTime != null)
			sb.append(DFORMATER.format(firstRunTime));
		if (lastRunTime != null)
			sb.append(DFORMATER.format(lastRunTime));
		return sb.toString();
	}

	/**
	 *  Props 数据整理
	 * @param props
	 */
	public void putProperties(Map props) {
		try {
			product = (String) props.get("product");
			edition = (String) props.get("edition");
			enName = (String) props.get("enName");
			cnName = (String) props.get("cnName");
			release = (String) props.get("release");
			licensee = (String) props.get("licensee");
			// A missing or non-numeric expiration throws, and the catch below sets isError.
			expiration = Integer.parseInt((String) props.get("expiration"));
			boolean isFirst = true;
			String ft = (String) props.get("firstruntime");
			String lt = (String) props.get("lastruntime");
			// isFirst stays true only when both run dates are absent or empty; missing dates
			// default to today.
			if ((ft == null) || ("".equals(ft))) {
				ft = DFORMATER.format(new Date());

			} else {
				isFirst = false;
			}
			if ((lt == null) || ("".endsWith(lt))) {
				lt = DFORMATER.format(new Date());
			} else {
				isFirst = false;
			}
			signature = (String) props.get("signature");
			// 只限制第一次
			if ((isFirst)) {
				// Runs before the run dates are assigned below, so it signs the fields read so far
				// plus any run dates already held.
				if (!LicenseUtil.parseSignature(getLicStr()).equals(signature)) {
					verifyMsg.append("数字验证失败.");
					isError = true;
				}
			}
			firstRunTime = DFORMATER.parse(ft);
			lastRunTime = DFORMATER.parse(lt);
			// On first load, the signature is replaced by one that includes the new run dates, so
			// validityCheck matches it.
			if (isFirst)
				signature = LicenseUtil.parseSignature(getLicStr());
		} catch (Exception e) {
			// Any cast, parse or null failure lands here.
			logger.error("ComponentLicense读取失败.", e);
			verifyMsg.append(new StringBuffer("License信息读取失败:").append(
					e.getMessage()).toString());
			isError = true;
		}
	}

	/**
	 *  验证有效性
	 */
	public boolean validityCheck() {
		// A failed load short-circuits without re-signing.
		if (isError)
			return false;
		if (!(LicenseUtil.parseSignature(getLicStr()).equals(signature))) {
			verifyMsg.append("数字验证失败.");
			return false;
		}
		// Components are checked in order; the first failure's message is copied and checking
		// stops.
		for (Iterator iter = getComponents().iterator(); iter.hasNext();) {
			ComponentLicense compLic = (ComponentLicense) iter.next();
			if (!compLic.validityCheck()) {
				verifyMsg.append(compLic.getVerifyMsg());
				return false;
			}
		}
		return true;
	}

	/**
	 * 返回验证的信息
	 */
	public String getVerifyMsg() {
		return verifyMsg.toString();
	}
}
