/*
 * Properties subclass that adds no members beyond a serialVersionUID.
 */
package com.callaria.base.utils;

import java.util.Properties;

/**
 * 配置属性集
 */
public class BDProperties extends Properties {

	private static final long serialVersionUID = 1L;
}
