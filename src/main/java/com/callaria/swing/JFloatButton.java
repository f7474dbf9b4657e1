/*
 * Button whose border changes on mouse hover through a FloatButtonMouseAdapter that each
 * constructor attaches; oldBorder, newBorder and isEnter are state shared with that adapter.
 */
package com.callaria.swing;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class JFloatButton extends JButton {
  Border oldBorder = null;
  Border newBorder = BorderFactory.createRaisedBevelBorder();
  boolean isEnter = false;
  public JFloatButton() {
    floatComponent(this);
  }

  public JFloatButton(Icon icon) {
    super(icon);
    floatComponent(this);
  }

  public JFloatButton(String s) {
    super(s);
    floatComponent(this);
  }

  public JFloatButton(Action a) {
    super(a);
    floatComponent(this);
  }

  public JFloatButton(String s, Icon icon) {
    super(s, icon);
    floatComponent(this);
  }
  
  /**
   * When a bevel border of the same type as newBorder is set, newBorder flips to the opposite type
   * so hovering still shows a change; for example, with newBorder raised, setting a raised bevel
   * makes newBorder lowered.
   */
  public void setBorder(Border border) {
    super.setBorder(border);
    
    if(border instanceof BevelBorder) {
      BevelBorder bborder = (BevelBorder)border;
      if(bborder.getBevelType() == ((BevelBorder)newBorder).getBevelType())
        if(bborder.getBevelType() == BevelBorder.LOWERED)
          newBorder = BorderFactory.createRaisedBevelBorder();
        else
          newBorder = BorderFactory.createLoweredBevelBorder();
    }
  }
  
  /**
   * Used by the adapter; calling super.setBorder skips the flip logic above, and isEnter records
   * the hover state.
   */
  final void setEnteredBorder(Border border) {
    super.setBorder(border);
    isEnter = true;
  }
  final void setExitedBorder(Border border) {
    super.setBorder(border);
    isEnter = false;
  }

  private void floatComponent(JComponent component) {
    component.addMouseListener(new FloatButtonMouseAdapter(this));
  }
}
