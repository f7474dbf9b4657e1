/*
 * Callback interface for listeners notified with a ControlStateEvent.
 */
package com.callaria.swing.event;

import java.util.EventListener;

/**
 * 控件事件监听器
 * 
 */
public interface ControlListener extends EventListener {
	public void controlStatetChanged(ControlStateEvent event);
}
