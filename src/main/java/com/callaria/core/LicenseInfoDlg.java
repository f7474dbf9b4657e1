/*
 * Shows the license panel in a fixed-size dialog with a close button along the bottom, centred by
 * WinUtil.toCenter once built; pressing close disposes the dialog.
 */
package com.callaria.core;

import com.callaria.swing.util.WinUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * the dialog to display the license info.
 */
public class LicenseInfoDlg extends JDialog {

	LicenseInfoPanel licInfo = new LicenseInfoPanel();
	JPanel jPanAct = new JPanel();
	JButton jBtnClose = new JButton();

	public LicenseInfoDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			// Layout must be built before centring, because centring uses the size set in jbInit;
			// any exception is only printed, which can leave a partly built dialog.
			jbInit();
			WinUtil.toCenter(this);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public LicenseInfoDlg(Frame frame) {
		this(frame, "产品License信息", true);
	}

	private void jbInit() throws Exception {
		this.setSize(new Dimension(397, 361));
		jBtnClose.setText("关 闭");
		jBtnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBtnClose_actionPerformed(e);
			}
		});
		// With no constraint the panel goes into the centre of the content pane's default
		// BorderLayout, so it fills all space the button strip leaves.
		getContentPane().add(licInfo);
		getContentPane().add(jPanAct, BorderLayout.SOUTH);
		jPanAct.add(jBtnClose, null);
	}

	void jBtnClose_actionPerformed(ActionEvent e) {
		this.dispose();
	}

}
