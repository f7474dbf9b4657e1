/*
 * Receives BeanChangeEvent notifications through its single valueChanged callback.
 */
package com.callaria.swing.table;

import java.util.EventListener;

/**
 * 
 * Bean值变更监听类
 * 
 */
public interface BeanChangeListener extends EventListener {
	public void valueChanged(BeanChangeEvent e);
}
