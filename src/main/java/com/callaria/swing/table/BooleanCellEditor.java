/*
 * Table cell editor that edits values with a checkbox centered horizontally in the cell.
 */
package com.callaria.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/**
 * 
 * 表格中的Boolean类型的列编辑类
 * 
 */
public class BooleanCellEditor extends DefaultCellEditor {
  public BooleanCellEditor() {
    super(new JCheckBox());
    JCheckBox checkBox = (JCheckBox) getComponent();
    checkBox.setHorizontalAlignment(JCheckBox.CENTER);
  }
}
