/*
 * Lets a Swing file chooser show only directories, for browsing, and files ending in .xls in any
 * letter case.
 */
package com.callaria.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 导出文件对话框的过滤器: .xls文件和目录
 */
public class JLogFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".xls");
	}

	public String getDescription() {
		return "Excel文件(*.xls)";
	}
}
