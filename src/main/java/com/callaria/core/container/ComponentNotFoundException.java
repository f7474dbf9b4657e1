/*
 * Checked exception carrying only a message, thrown by SpringContainer for unknown names.
 */
package com.callaria.core.container;

/**
 * 容器中找不到组件时抛出
 */
public class ComponentNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComponentNotFoundException(String message) {
		super(message);
	}
}
