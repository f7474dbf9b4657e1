/*
 * Opens the table export on the event thread and waits up to about 10 seconds for a showing file
 * chooser. It checks that the chooser's filter accepts a folder whose name contains a dot but not
 * a .txt file, then approves t.xls and reads the sheet back with POI. The boolean array selects
 * columns: only column B appears, so cell 0 holds B's values, with the header in row 0 and the
 * second data row in row 2.
 */
package com.callaria.utils;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.callaria.swing.util.Dialogs;

public class TableExpToExcelFileTest {

	@Test
	public void saveDialogWritesTheTableAsXls() throws Exception {
		File dir = new File("target/xls.d"); // 目录名中带点
		dir.mkdirs();
		new File(dir, "t.xls").delete();
		final DefaultTableModel model = new DefaultTableModel(new Object[][] { { "a1", "b1" }, { "a2", "b2 €" } },
				new Object[] { "列A", "列B" });
		final JFrame owner = new JFrame();
		SwingUtilities.invokeLater(() -> new TableExpToExcelFile(model, new boolean[] { false, true }, owner));
		JFileChooser chooser = null;
		for (int i = 0; i < 200 && chooser == null; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && chooser == null)
					chooser = (JFileChooser) Dialogs.find(w, JFileChooser.class, null);
		assertNotNull("没有出现保存对话框", chooser);
		assertTrue(chooser.getFileFilter() instanceof JLogFilter);
		assertTrue(chooser.getFileFilter().accept(dir));
		assertFalse(chooser.getFileFilter().accept(new File("a.txt")));
		final JFileChooser c = chooser;
		Dialogs.edt(() -> {
			c.setSelectedFile(new File(dir.getAbsolutePath(), "t.xls"));
			c.approveSelection();
		});
		Dialogs.sync();
		File xls = new File(dir, "t.xls");
		// The file may appear only after the chooser closes, so the test polls for it for up to
		// about 5 seconds.
		for (int i = 0; i < 100 && !xls.exists(); i++)
			Thread.sleep(50);
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
		assertEquals("列B", sheet.getRow(0).getCell((short) 0).getStringCellValue());
		assertEquals("b2 €", sheet.getRow(2).getCell((short) 0).getStringCellValue());
		owner.dispose();
	}
}
