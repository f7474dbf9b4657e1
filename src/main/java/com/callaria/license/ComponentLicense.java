/*
 * Holds one component's licence entry. putProperties fills the inherited compKey, compName, ipAddr
 * and point fields plus a signature from a string map, and parseToMap writes the same keys back.
 * validityCheck recomputes the signature from those fields and compares it, then, unless ipAddr is
 * "unlimited", requires ipAddr to be a non-loopback address of a local network interface.
 * expirationCheck defers to the owning ProductLicense. Each failed check appends to verifyMsg.
 */
package com.callaria.license;

import com.callaria.core.Component;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 构件项的License
 */
public final class ComponentLicense extends Component implements License
{
	private static final long serialVersionUID = -6003400197743595191L;

	private static final Log logger = LogFactory.getLog(ComponentLicense.class);

	/** License校验字段 */
	private String signature;

	private boolean isError = false;

	/**
	 * Never cleared, so calling the checks repeatedly appends the same messages again.
	 */
	private StringBuffer verifyMsg = new StringBuffer();

	public void putProperties(Map props)
	{
		try
		{
			// A missing or non-numeric point (NumberFormatException) or a non-String value
			// (ClassCastException) sets isError. Fields assigned before the failure keep their
			// values.
			compKey = (String) props.get("componentkey"); // 构件编码
			compName = (String) props.get("componentname"); // 构件名称

			ipAddr = (String) props.get("ipaddr"); // 本机IP地址
			point = Integer.parseInt((String)props.get("point"));

			signature = (String) props.get("signature"); // License校验字段,License数字签名

		}
		catch (Exception e)
		{
			logger.error("ComponentLicense读取失败.", e);
			verifyMsg.append("License信息读取失败:" + e.getMessage());
			isError = true;
		}
	}

	public Map parseToMap()
	{
		Map map = new HashMap();
		map.put("componentkey", compKey); //构件编码
		map.put("componentname", compName); //构件名称
		map.put("ipaddr", ipAddr); //本机IP地址
		// Stored as a decimal string so putProperties can parse it back with Integer.parseInt.
		map.put("point", String.valueOf(point));
		map.put("signature", signature); //License校验字段,License数字签名
		return map;
	}

	/**
	 * 待散列的License信息字符串
	 */
	private String getLicStr()
	{
		// Fields are joined without separators, and null appends "null". Example: "A1", "B",
		// "unlimited", 5 gives "A1Bunlimited5".
		StringBuffer sb = new StringBuffer();
		sb.append(compKey);
		sb.append(compName);
		sb.append(ipAddr);
		sb.append(point);
		return sb.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.callaria.license.License#validityCheck()
	 */
	public boolean validityCheck()
	{
		if (isError) return false; // 发生异常

		// 签名校验
		boolean valid = LicenseUtil.parseSignature(getLicStr()).equals(this.signature);
		// Any change to the four signed fields changes the recomputed value, so the check fails.
		if (!valid) verifyMsg.append("License数字验证失败.");
		if (!valid) return false; // 数字签名

		// Reached only after the signature matched, and ipAddr is part of the signed string.
		if ("unlimited".equals(ipAddr)) return true; //IP不限，返回成功

		// 地址校验
		boolean ok = containAddrChk(ipAddr);
		if (!ok) verifyMsg.append("授权IP地址验证失败.");
		return ok;
	}

	/**
	 * 本地所有ip地址
	 */
	private static List getLocalAllAddr() throws SocketException
	{
		Enumeration nis = NetworkInterface.getNetworkInterfaces();

		List iaList = new ArrayList();
		while (nis.hasMoreElements())
		{
			NetworkInterface ni = (NetworkInterface) nis.nextElement();

			Enumeration ias = ni.getInetAddresses();
			while (ias.hasMoreElements())
			{
				InetAddress ia = (InetAddress) ias.nextElement();
				iaList.add(ia);
			}
		}

		return iaList;
	}

	/**
	 * 是否包含地址，组件IP地址，读授权值得地址
	 */
	private static boolean containAddrChk(String ipAddr)
	{
		try
		{
			// Loopback is refused before the interface list is consulted, even though it is
			// usually one of the local addresses.
			if (InetAddress.getByName("127.0.0.1").equals(InetAddress.getByName(ipAddr)))
			{
				if (logger.isDebugEnabled()) logger.debug("回环地址(127.0.0.1)的授权无效,请重新获取授权.");
				return false;
			}

			List ias = getLocalAllAddr();
			if (logger.isDebugEnabled()) for (int i = 0; i < ias.size(); i++)
				logger.debug("地址列表[" + i + "]:" + ias.get(i));

			// getByName accepts a literal or a host name; contains compares with
			// InetAddress.equals on the resolved address.
			return ias.contains(InetAddress.getByName(ipAddr));
		}
		catch (Exception ex)
		{
			if (logger.isDebugEnabled()) logger.debug("获取本地IP地址列表失败.", ex);
			return true;
		}
	}

	public boolean expirationCheck()
	{
		if (owner != null)
		{
			// owner must be a ProductLicense, or the cast throws ClassCastException.
			boolean ok = ((ProductLicense) owner).expirationCheck();
			if (!ok) verifyMsg.append("已经超出License有效时间.");
			return ok;
		}
		else
		{
			verifyMsg.append("系统错误,产品根License没有找到.");
		}
		return false;
	}

	public String getVerifyMsg()
	{
		return verifyMsg.toString();
	}
}
