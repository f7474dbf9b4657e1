/*
 * Checks small Swing widgets one at a time: date spinners, hover borders, a zoomable picture
 * panel, a boolean cell editor, table sorters and a text-area output stream.
 */
package com.callaria.swing;

import static org.junit.Assert.*;

import com.callaria.io.TextAreaOutputStream;
import com.callaria.swing.date.DateSpinner;
import com.callaria.swing.table.*;
import com.callaria.swing.util.*;

import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.*;
import javax.swing.border.*;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class WidgetsTest {
	/**
	 * Sends a synthetic mouse event of the given type straight to the component at point (0,0).
	 */
	static void mouse(JComponent c, int id) {
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, 1, 1, 0, false));
	}

	@Test
	public void dateSpinners() throws Exception {
		JDateSpinner s = new JDateSpinner("yyyy-MM-dd", new Date(0));
		s.setDate("2020-01-02");
		assertEquals("2020-01-02", s.getDateString());
		// Text that cannot be parsed falls back to today's date.
		s.setDate("不是日期");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), s.getDateString());

		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2021-03-04 05:06:07");
		DateSpinner ds = new DateSpinner("时间", d);
		assertEquals("2021-03-04 05:06:07", ds.getDateString());
		assertEquals(d, ds.getDate());
	}

	@Test
	public void floatingBordersAndPicture() {
		JFloatButton b = new JFloatButton("浮动");
		Object old = b.getBorder();
		mouse(b, MouseEvent.MOUSE_ENTERED);
		assertTrue(b.getBorder() instanceof BevelBorder);
		mouse(b, MouseEvent.MOUSE_EXITED);
		// Leaving restores the exact original border object, and a disabled button ignores hover.
		assertSame(old, b.getBorder());
		b.setEnabled(false);
		mouse(b, MouseEvent.MOUSE_ENTERED);
		assertSame(old, b.getBorder());

		JLabel l = new JLabel();
		new ComponentUtil().floatComponent(l);
		mouse(l, MouseEvent.MOUSE_ENTERED);
		// floatComponent gives a raised bevel on hover and an etched border after the mouse
		// leaves.
		assertEquals(BevelBorder.RAISED, ((BevelBorder) l.getBorder()).getBevelType());
		mouse(l, MouseEvent.MOUSE_EXITED);
		assertTrue(l.getBorder() instanceof EtchedBorder);

		JPicPanel pic = new JPicPanel();
		pic.setImage(new ImageIcon("images/wizard.jpg").getImage());
		pic.makeLarger();
		assertEquals(186, pic.getImageWidth());
		pic.makeSmaller();
		assertEquals(140, pic.getImageWidth());
		// After one larger and one smaller step the rate is back to 1.0 and the width is 140.
		assertEquals(1.0, pic.getRate(), 0);
	}

	@Test
	public void booleanEditorAndSorter() {
		BooleanCellEditor e = new BooleanCellEditor();
		JCheckBox cb = (JCheckBox) e.getTableCellEditorComponent(new JTable(1, 1), Boolean.TRUE, true, 0, 0);
		assertTrue(cb.isSelected());
		assertEquals(Boolean.TRUE, e.getCellEditorValue());

		DefaultTableModel m = new DefaultTableModel(new Object[][] { { "b", 10 }, { "a", 9 }, { "c", 100 } }, new Object[] { "s", "n" }) {
			public Class getColumnClass(int c) {
				return c == 1 ? Integer.class : String.class;
			}
		};
		DefaultTableSorter s = new DefaultTableSorter(m);
		s.setTableModel(m);
		// Sorting column n ascending (1) orders the values 9, 10, 100, which gives model rows 1,
		// 0, 2; -1 reverses that order.
		s.updateSortColumn(1, 1);
		assertArrayEquals(new int[] { 1, 0, 2 }, view(s));
		s.updateSortColumn(1, -1);
		assertArrayEquals(new int[] { 2, 0, 1 }, view(s));

		// The filter keeps only rows whose n is above 9, which hides row a.
		AbstractTableRowSorter big = new AbstractTableRowSorter(m) {
			protected boolean filterRow(int row) {
				return ((Integer) tableModel.getValueAt(row, 1)).intValue() > 9;
			}
		};
		big.setTableModel(m);
		big.updateSortColumn(0, -1);
		// The row added after setTableModel still appears: rows with n above 9, sorted descending
		// by s, are d, c, b, that is model rows 3, 2, 0.
		m.addRow(new Object[] { "d", 50 });
		assertArrayEquals(new int[] { 3, 2, 0 }, view(big));
	}

	/**
	 * Maps each view row to its model row, giving the order the sorter shows.
	 */
	static int[] view(AbstractTableRowSorter s) {
		int[] r = new int[s.getViewRowCount()];
		for (int i = 0; i < r.length; i++)
			r[i] = s.convertRowIndexToModel(i);
		return r;
	}

	@Test
	public void textAreaOutputStream() throws Exception {
		JTextArea ta = new JTextArea();
		TextAreaOutputStream out = new TextAreaOutputStream(ta);
		out.write("ab".getBytes());
		// The text is checked only after Dialogs.sync, so that updates made on the Swing event
		// thread are visible.
		Dialogs.sync();
		out.setMaxLength(4);
		out.write("cde".getBytes()); // 超长即清空
		Dialogs.sync();
		// ab plus cde would be 5 characters, over the limit of 4, so the area is cleared before
		// cde is written.
		assertEquals("cde", ta.getText());
		out.setToMaxClear(false);
		out.write("fg".getBytes()); // 超长时移除最早的内容
		Dialogs.sync();
		// cde plus fg is 5 characters; with clearing off, the oldest character c is removed to
		// stay at 4.
		assertEquals("defg", ta.getText());
		out.setAppend(false);
		out.write("x".getBytes());
		out.setPrintable(false);
		out.write("y".getBytes());
		Dialogs.sync();
		// setAppend(false) replaces the text with x, and after setPrintable(false) the y is not
		// shown.
		assertEquals("x", ta.getText());
	}
}
