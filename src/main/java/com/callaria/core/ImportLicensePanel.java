/*
 * Swing panel with a path field and a browse button: the button fills the field from a file
 * chooser, and the owner calls importLicense to check the path and copy the file. An empty path, a
 * missing file and a copy error all end in a warning dialog and a false result, so callers only
 * need to check the boolean.
 */
package com.callaria.core;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 导入 license 面板: 选择License文件, 复制到 license/license_&lt;版本&gt;.lic
 */
public class ImportLicensePanel extends JPanel {
	private JTextField jTxtFile = new JTextField();
	private JButton jBtnBrowse = new JButton("浏览...");

	public ImportLicensePanel() {
		super(new BorderLayout(5, 5));
		JPanel line = new JPanel(new BorderLayout(5, 5));
		line.add(new JLabel("License文件:"), BorderLayout.WEST);
		line.add(jTxtFile, BorderLayout.CENTER);
		line.add(jBtnBrowse, BorderLayout.EAST);
		line.setBorder(BorderFactory.createEmptyBorder(40, 10, 10, 10));
		this.add(line, BorderLayout.NORTH);
		jBtnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens in the working directory; cancelling leaves the field
				// unchanged.
				JFileChooser chooser = new JFileChooser(new File("."));
				if (chooser.showOpenDialog(ImportLicensePanel.this) == JFileChooser.APPROVE_OPTION)
					jTxtFile.setText(chooser.getSelectedFile().getPath());
			}
		});
	}

	/**
	 * 把选择的文件复制为当前版本的License文件
	 * @return 是否复制成功; 不成功时提示原因
	 */
	public boolean importLicense() {
		String path = jTxtFile.getText().trim();
		String err;
		if (path.length() == 0)
			err = "请选择要导入的License文件！";
		else if (!new File(path).isFile())
			err = "License文件不存在: " + path;
		else {
			// The target is relative to the working directory and named after
			// ApplicationManager.getEdition(), so each edition keeps its own license file.
			File dest = new File("license/license_" + ApplicationManager.getEdition() + ".lic");
			try {
				// Creates the license directory if it is missing; a failure here shows up as the
				// copy's IOException.
				dest.getParentFile().mkdirs();
				// REPLACE_EXISTING overwrites an earlier license of the same edition.
				Files.copy(new File(path).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
				return true;
			} catch (IOException e) {
				err = "导入License文件失败: " + e.getMessage();
			}
		}
		JOptionPane.showMessageDialog(this, err, "导入License", JOptionPane.WARNING_MESSAGE);
		return false;
	}
}
