package com.callaria.base.bean;

import com.callaria.base.bo.BaseObject;
import com.callaria.base.resource.Configuration;

/**
 * Bean Factory: creates objects from class names registered in the
 * configuration.
 */

public class BeanFactory extends BaseObject {

	/**
	 * this is a single instance
	 */
	private static BeanFactory beanFactory;

	/**
	 * private constructor for avoid using it directly.
	 */
	private BeanFactory() {
	}

	/**
	 * get a beanFactory instance
	 * 
	 * @return BeanFactory beanFactory
	 */
	public static BeanFactory getInstance() {
		if (beanFactory == null) {
			beanFactory = new BeanFactory();
		}
		return beanFactory;
	}

	/**
	 * depend on passed in beanName,lookup configuration file then get class
	 * define. use this class name, invoke newInstance method. so we will have a
	 * object.just be sure that your class hava zero argument constructors.
	 * Failures are logged and null is returned.
	 * 
	 * @param beanName
	 * @return Object
	 */
	public Object getBean(String beanName) {

		// The bean name is a configuration key. Its trimmed value must be a fully qualified class
		// name with an accessible no-argument constructor. A missing key is logged and gives null.
		String clsName = Configuration.getConfig(beanName);
		if (clsName == null) {
			error(new StringBuffer("Bean ").append(beanName).append(
					" Is Not Configured!").toString(), null);
			return null;
		}

		Class cls;
		Object obj = null;
		try {
			// The class is resolved through the loader that loaded BeanFactory, so it must be
			// visible to that loader.
			cls = getClass().getClassLoader().loadClass(clsName);
			obj = cls.newInstance();
		} catch (ClassNotFoundException e) {
			error(new StringBuffer("Class ").append(clsName).append(
					" Is Not Found!").toString(), e);
		} catch (InstantiationException e) {
			error(new StringBuffer("Instantiation ").append(clsName).append(
					" Is Error!").toString(), e);
		} catch (IllegalAccessException e) {
			error(new StringBuffer("IllegalAccess Class ").append(clsName)
					.toString(), e);
		}

		// Null here means one of the caught failures occurred. Callers must check for null before
		// use.
		return obj;
	}

}
