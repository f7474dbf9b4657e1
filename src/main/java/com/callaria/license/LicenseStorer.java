/*
 * Loads and saves the product licence file. The file text is Base64-decoded twice and parsed as
 * XML; the product element's attributes fill a ProductLicense, and each component child fills a
 * ComponentLicense added to it. writeProdLic rebuilds the same tree from parseToMap results and
 * encodes it twice. The format attribute read is kept in a static field and written back on save.
 * The no-argument readProdLic uses an edition-specific path and rewrites the file only when
 * validityCheck passes and expirationCheck fails.
 */
package com.callaria.license;

import com.callaria.core.ApplicationManager;
import com.callaria.utils.Base64Util;
import com.callaria.utils.IOUtil;
import com.callaria.utils.XMLUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * License存取工具
 */
public class LicenseStorer
{
	private static final Log logger = LogFactory.getLog(LicenseStorer.class);

	/**
	 * Element names for the root, the product element and its component children; reading and
	 * writing must agree on these.
	 */
	public static final String LICENSE_ROOT = "callaria-licenses";
	public static final String LICENSE_PRODUCT = "product";
	public static final String LICENSE_COMPONENT = "component";

	/**
	 * 切换异常显示
	 */
	private static boolean logError = Boolean.getBoolean("ShowLicErr");

	private static void log(String msg)
	{
		log(msg, null);
	}

	private static void log(String msg, Throwable ex)
	{
		// Boolean.getBoolean is true only when the system property ShowLicErr equals "true",
		// ignoring case; otherwise all messages are dropped.
		if (!logError) return;
		StringBuffer sb = new StringBuffer();
		// java.sql.Date prints only the date part.
		sb.append(new Date(new java.util.Date().getTime()));
		sb.append("    ");
		sb.append(msg);
		logger.error(sb);
		if (ex != null) ex.printStackTrace();
	}

	/**
	 * 读取系统License
	 * 
	 * @param licenseFilePath License文件路径
	 * @return 对象结果
	 */
	public static ProductLicense readProdLic(String licenseFilePath)
	{
		String licStr = null;
		try
		{
			licStr = IOUtil.readFile(licenseFilePath);
		}
		catch (IOException ex)
		{
			// A read failure returns null without logging.
			return null;
		}

		// Two decodes, matching the two encodes in writeProdLic.
		for (int i = 0; i < 2; i++)
			licStr = Base64Util.decode(licStr);

		SAXBuilder sb = new SAXBuilder();
		// 禁止解析外部实体
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = null;
		try
		{
			doc = sb.build(new StringReader(licStr));
		}
		catch (JDOMException ex)
		{
			log("读取License信息失败,JDOM错误。", ex);
			return null;
		}
		catch (IOException e)
		{
			log("读取License信息失败,IO错误。", e);
			return null;
		}
		try
		{
			Element eRoot = doc.getRootElement();

			// A static field shared by all calls; the last value read is the one writeProdLic
			// writes.
			format = eRoot.getAttributeValue("format");
			if (format == null) format = "1.0";

			// Without a product element, eGroup is null, and the NullPointerException is caught
			// below as null.
			Element eGroup = eRoot.getChild(LICENSE_PRODUCT);

			ProductLicense prodLic = new ProductLicense();
			prodLic.putProperties(XMLUtil.attributes2Map(eGroup));

			List eLics = eGroup.getChildren(LICENSE_COMPONENT);
			Iterator iter = eLics.iterator();
			while (iter.hasNext())
			{
				Element eLic = (Element) iter.next();
				ComponentLicense compLic = new ComponentLicense();
				compLic.putProperties(XMLUtil.attributes2Map(eLic));
				prodLic.addComponent(compLic);
			}
			return prodLic;
		}
		catch (Exception ex)
		{
			log("读取License信息失败，未知错误。", ex);
			return null;
		}
	}

	/**
	 * 从持久化文件中读取License
	 * 
	 * @return 返回产品License
	 */
	public static ProductLicense readProdLic()
	{
		// A relative path, resolved against the working directory.
		ProductLicense prodLic = readProdLic("license/license_" + ApplicationManager.getEdition()
				+ ".lic");
		if (prodLic == null) return null;

		if (prodLic.validityCheck() && !prodLic.expirationCheck())
		try
		{
			writeProdLic(prodLic, "license/license_" + ApplicationManager.getEdition() + ".lic");
		}
		catch (Exception ex1)
		{
			log("写入License信息失败。", ex1);
		}

		return prodLic;
	}

	private static String format = "1.0";

	/**
	 * 写入License数据对象
	 */
	private static void writeProdLic(ProductLicense prodLic, String fileName) throws Exception
	{
		if (prodLic == null) return;

		Element eRoot = new Element(LICENSE_ROOT);
		eRoot.setAttribute("format", format);

		// Components are nested inside the product element, matching how readProdLic looks for
		// them.
		Element eGroup = XMLUtil.map2Attributes(prodLic.parseToMap(), LICENSE_PRODUCT);
		eRoot.addContent(eGroup);

		Iterator iter = prodLic.getComponents().iterator();
		while (iter.hasNext())
		{
			ComponentLicense compLic = (ComponentLicense) iter.next();
			Element eComp = XMLUtil.map2Attributes(compLic.parseToMap(), LICENSE_COMPONENT);
			eGroup.addContent(eComp);
		}

		StringWriter sw = new StringWriter();

		try
		{
			XMLUtil.getXMLOutputter().output(new Document(eRoot), sw);
		}
		catch (IOException ex)
		{
			throw ex;
		}

		String licStr = sw.getBuffer().toString();
		// Two encodes, so readProdLic's two decodes restore the XML.
		for (int i = 0; i < 2; i++)
			licStr = Base64Util.encode(licStr);

		FileWriter fw = null;
		try
		{
			fw = new FileWriter(fileName);
			fw.write(licStr);
			fw.flush();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Close failures are ignored after a successful write.
			try
			{
				if (fw != null) fw.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}
