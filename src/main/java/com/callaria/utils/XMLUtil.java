/*
 * Static helpers for JDOM elements: they copy attributes to and from a Map, find a child by an
 * attribute value, and walk a chain of child names to read an attribute. They also build pretty or
 * compact outputters that declare GBK encoding.
 */
package com.callaria.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 常用的操作xml的方法
 */
public class XMLUtil {

	/**
	 * Returns null for a null element; otherwise a new map of attribute name to value, empty when
	 * the element has no attributes.
	 */
	public static Map attributes2Map(Element config) {
		if (config == null)
			return null;
		List attList = config.getAttributes();
		Map attHashMap = new HashMap();
		for (Iterator iter = attList.iterator(); iter.hasNext();) {
			Attribute element = (Attribute) iter.next();
			attHashMap.put(element.getName(), element.getValue());
		}
		return attHashMap;
	}

	/**
	 * Sets every map entry as an attribute on targetElement and returns that same element. A null
	 * value becomes an empty string and any other value its toString(). A key that is not a String
	 * fails the cast. Returns null if either argument is null.
	 */
	public static Element map2Attributes(Map attsMap, Element targetElement) {
		if (attsMap == null || targetElement == null)
			return null;
		for (Iterator iterator = attsMap.keySet().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();
			Object value = attsMap.get(key);
			if (value == null) {
				targetElement.setAttribute(key, "");
				continue;
			}
			targetElement.setAttribute(key, value.toString());
		}
		return targetElement;
	}

	/**
	 * Creates a fresh element with the given name and fills it through the overload above.
	 */
	public static Element map2Attributes(Map attsMap, String targetElementName) {
		if (attsMap == null || targetElementName == null)
			return null;
		return map2Attributes(attsMap,
				new Element(targetElementName));
	}

	/**
	 * 获取指定属性值符合要求的第一个子节点
	 * 
	 * @param parent
	 *            父节点
	 * @param attrName
	 *            属性名称
	 * @param value
	 *            属性值
	 * @return 子节点
	 */
	public static Element getChildByElementName(Element parent,
			String attrName, String value) {
		if (parent == null)
			return null;
		List children = parent.getChildren();
		Element child = null;
		for (Iterator itr = children.iterator(); itr.hasNext();) {
			Element childtmp = (Element) itr.next();
			// The null check stops a child without that attribute from matching; a null value
			// argument therefore never matches, since equals(null) is false.
			if (childtmp.getAttributeValue(attrName) != null
					&& childtmp.getAttributeValue(attrName).equals(value)) {
				child = childtmp;
				break;
			}
		}
		return child;
	}

	public static String getChildAttrValue(Element root, String[] hiberarchy,
			String attrName) {
		if (root == null)
			return null;
		Element child = root;
		// Takes one child name per step, e.g. {"a","b"} reads root/a/b; the first missing step
		// returns null, and an empty array reads the attribute from root itself.
		for (int i = 0; i < hiberarchy.length; i++) {
			child = child.getChild(hiberarchy[i]);
			if (child == null)
				return null;
		}
		return child.getAttributeValue(attrName);
	}

	public static XMLOutputter getXMLOutputter() {
		Format f = Format.getPrettyFormat();
		f.setEncoding("GBK");
		XMLOutputter outputter = new XMLOutputter(f);
		return outputter;
	}

	public static XMLOutputter getCompactXMLOutputter() {
		Format f = Format.getCompactFormat();
		f.setEncoding("GBK");
		XMLOutputter outputter = new XMLOutputter(f);
		return outputter;
	}

}
