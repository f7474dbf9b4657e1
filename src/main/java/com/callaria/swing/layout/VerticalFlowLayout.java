/*
 * Stateless layout manager that stacks visible children top to bottom at their preferred heights,
 * each stretched to the container's inner width; hidden children take no space. The add and remove
 * callbacks do nothing because layout reads the container's children directly.
 */
package com.callaria.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * 纵向流式布局: 组件按添加顺序从上到下排列, 宽度与容器一致
 */
public class VerticalFlowLayout implements LayoutManager {
	private int vgap = 5;

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		int w = 0, h = in.top + in.bottom;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			w = Math.max(w, d.width);
			// The gap sits above each child, so two visible 20-pixel children need 50 pixels plus
			// insets, and the last one ends exactly at the bottom inset.
			h += d.height + vgap;
		}
		return new Dimension(w + in.left + in.right, h);
	}

	/**
	 * Minimum equals preferred, so the layout never reports a smaller size.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int y = in.top + vgap;
		// Children get the full inner width whatever their preferred width; preferred widths only
		// matter in preferredLayoutSize.
		int w = parent.getWidth() - in.left - in.right;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			int h = c.getPreferredSize().height;
			c.setBounds(in.left, y, w, h);
			y += h + vgap;
		}
	}
}
