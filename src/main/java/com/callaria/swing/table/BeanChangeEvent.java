package com.callaria.swing.table;

import java.util.EventObject;

/**
 * 
 * Bean变更事件
 * 
 */
public class BeanChangeEvent extends EventObject {
	private String property;

	public BeanChangeEvent(Object o, String propery) {
		super(o);
		setProperty(propery);
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}
}
