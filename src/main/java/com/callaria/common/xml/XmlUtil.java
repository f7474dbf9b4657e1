/*
 * Static XML helpers: getAttr reads an attribute that must be present, and parseXmlFile builds a
 * DOM Document with a default JAXP parser that has external entity resolution turned off where the
 * parser supports it.
 */
package com.callaria.common.xml;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * XML文件通用操作方法
 * 
 */
public class XmlUtil {
	/**
	 * 获得XML元素的属性值
	 * @param element XML元素
	 * @param name 属性名
	 * @throws Exception 
	 */
	public static String getAttr(Element element, String name) throws Exception {
		// Checks the attribute node rather than the value, because getAttribute returns an empty
		// string both for a missing attribute and for one set to empty; only a missing attribute
		// is rejected.
		if (element.getAttributeNode(name) == null)
			throw new Exception("元素["+element.getNodeName()+"]属性["+name+"]是必须的。");
		return element.getAttribute(name);
	}

	/**
	 * 解析XML文档
	 * @param filename XML文件名
	 */
	public static Document parseXmlFile(String filename)
			throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时按默认方式解析
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		// DocumentBuilder.parse(String) treats its argument as a URI, so a plain file path must be
		// resolvable as one.
		return builder.parse(filename);
	}
}
