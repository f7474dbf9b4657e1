/*
 * Event carrying a source object and the name of the property that changed, for
 * BeanChangeListener.valueChanged.
 */
package com.callaria.swing.table;

import java.util.EventObject;

/**
 * 
 * Bean变更事件
 * 
 */
public class BeanChangeEvent extends EventObject {
	private String property;

	public BeanChangeEvent(Object o, String property) {
		super(o);
		setProperty(property);
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}
}
