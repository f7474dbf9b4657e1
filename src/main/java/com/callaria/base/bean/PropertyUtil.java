package com.callaria.base.bean;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

public class PropertyUtil {

	/**
	 * Return the value of the specified property of the specified bean.
	 * Primitive type values are returned as a wrapper type.
	 * 
	 * @param bean
	 *            Bean whose property is to be extracted
	 * @param name
	 *            Possibly indexed and/or nested name of the property to be
	 *            extracted
	 * @return the property value
	 * 
	 * @exception IllegalAccessException
	 *                if the caller does not have access to the property accessor
	 *                method
	 * @exception InvocationTargetException
	 *                if the property accessor method throws an exception
	 * @exception NoSuchMethodException
	 *                if an accessor method for this propety cannot be found
	 */
	public static Object getProperty(Object bean, String name)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {

		// Delegates to commons-beanutils PropertyUtils, which does no type conversion. The name
		// may be nested ("a.b"), indexed ("a[0]") or mapped ("a(key)").
		return PropertyUtils.getProperty(bean, name);

	}

}
