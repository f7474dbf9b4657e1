package com.callaria.license;

import java.io.Serializable;
import java.util.Map;

/**
 * License信息接口
 */
public interface License extends Serializable
{
	/**
	 * 从Map数据值
	 * 
	 * @param props 属性表
	 */
	public void putProperties(Map props);

	/**
	 * 转换为Map类型
	 * 
	 * @return 转换后的Map
	 */
	public Map parseToMap();

	/**
	 * 验证当前License是否合法。
	 * 进行数字签名使用过校验。
	 * 
	 * @return 如果License合法则返回true，否则返回false
	 */
	public boolean validityCheck();

	/**
	 * True while the license is still within its validity period.
	 */
	public boolean expirationCheck();

	/**
	 * 校验失败信息
	 * 
	 * @return 失败信息
	 */
	public String getVerifyMsg();
}
