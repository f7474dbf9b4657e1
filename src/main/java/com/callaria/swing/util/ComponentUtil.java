/*
 * Gives a Swing component a hover effect: a mouse listener raises its border while the pointer is
 * over it and etches it when the pointer leaves.
 */
package com.callaria.swing.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/*******
 * 可用来控制组建的行为
 *
 */
public class ComponentUtil
{
    /**
     * 浮动组建，组件在鼠标处于其上时将是突起状态，否则是平面或凹陷的
     */
    public void floatComponent(final JComponent component)
    {
        component.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e)
            {
                //处于激活状态
                ((JComponent) e.getSource()).setBorder(BorderFactory.createRaisedBevelBorder());
            }

            // The component is taken from the event source, and leaving always sets an etched
            // border rather than whatever border the component had before the first hover.
            public void mouseExited(MouseEvent e)
            {
                //处于非激活状态
                ((JComponent) e.getSource()).setBorder(BorderFactory.createEtchedBorder());

            }
        });
    }

}
