/*
 * Starts and stops a MySQL server kept beside the program by running its Windows executables
 * through ShellUtil, but only while dbType equals EMBEDDB; main puts both actions in a small Swing
 * window with one button each.
 */
package com.callaria.database;

import com.callaria.utils.ShellUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class MysqlControllor {

	public static final String EMBEDDB = "embeddb";
	
	/**
	 * Public and mutable; any value other than EMBEDDB makes startupMysql and shutdownMysql return
	 * without doing anything.
	 */
	public static String dbType = EMBEDDB;
	
	public static void startupMysql() {
		if (!EMBEDDB.equals(dbType))
			return;
		try {
			// The paths are relative, so they resolve against the process working directory;
			// failures are printed and never reach the caller.
			ShellUtil.execProgram("mysql-4.0.23-win\\bin\\mysqld.exe --defaults-file=mysql-4.0.23-win\\my.ini start");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void shutdownMysql() {
		if (!EMBEDDB.equals(dbType))
			return;		
		try {
			ShellUtil.execProgram("mysql-4.0.23-win\\bin\\mysqladmin.exe --defaults-file=mysql-4.0.23-win\\my.ini -u root shutdown");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		final JFrame f = new JFrame("Mysql");
		final JButton jbStart = new JButton("Start");
		final JButton jbShutdown = new JButton("Shutdown");
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// One listener serves both buttons and tells them apart by comparing the event
				// source by reference.
				Object o = e.getSource();
				if (o == jbStart) {
					startupMysql();
				} else if (o == jbShutdown) {
					shutdownMysql();
				}
			}
		};
		jbStart.addActionListener(al);
		jbShutdown.addActionListener(al);
		f.getContentPane().add(jbShutdown, BorderLayout.SOUTH);
		f.getContentPane().add(jbStart, BorderLayout.NORTH);
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.pack();
		f.setVisible(true);
	}
}
