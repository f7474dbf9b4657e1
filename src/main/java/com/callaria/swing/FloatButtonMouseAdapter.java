/*
 * Mouse listener that swaps a JFloatButton's border on hover: entering an enabled button saves its
 * border and shows newBorder, and leaving restores the saved one.
 */
package com.callaria.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FloatButtonMouseAdapter extends MouseAdapter {
  final JFloatButton button;

  FloatButtonMouseAdapter(JFloatButton button) {
    this.button = button;
  }

  public void mouseEntered(MouseEvent e) {
    if (!button.isEnabled())
      return;
    button.oldBorder = button.getBorder();
    button.setEnteredBorder(button.newBorder);
  }

  public void mouseExited(MouseEvent e) {
    // It still restores when the button was disabled while hovered, because isEnter is then true.
    if (!button.isEnabled() && !button.isEnter)
      return;
    button.setExitedBorder(button.oldBorder);
  }
}
