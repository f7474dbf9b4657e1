/*
 * Modal dialog that wraps an ImportLicensePanel with OK and Cancel buttons and a hidden red error
 * label. OK asks the panel to import a license; on success the ApplicationManager singleton
 * re-reads the license, and the dialog either closes or shows the validation message and stays
 * open for another try. Cancel and the window close button dispose the dialog, or terminate the
 * JVM when it was created with cancelExit. Instances come only from the createDialog factories,
 * which pick a Frame or Dialog owner.
 */
package com.callaria.core;

import com.callaria.swing.util.WinUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 导入 license 对话框
 * 
 * 
 */
public class ImportLicenseDlg extends JDialog {
	
	/**
	 * When true, cancelling ends the whole application through System.exit(0); only createDialog
	 * sets it, after construction.
	 */
	private boolean cancelExit = false;
	private ImportLicensePanel impLicPanel = new ImportLicensePanel();
	
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanAct = new JPanel();
	private JButton jBtnOK = new JButton();
	private JButton jBtnCancel = new JButton();
	private JLabel jLabTip = new JLabel();

	private ImportLicenseDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		initDlg();
	}
	private ImportLicenseDlg(Dialog dialog, String title, boolean modal) {
		super(dialog, title, modal);
		initDlg();
	}

	/**
	 * Layout errors are printed and swallowed, so a dialog can be returned only partly built.
	 */
	public void initDlg() {
		try {
			jbInit();
			WinUtil.toCenter(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static ImportLicenseDlg createDialog(java.awt.Component owner,String title, boolean cancelExit) {
		Window w = WinUtil.getWindowForComponent(owner);
		ImportLicenseDlg dlg=null;
		// Any owner window that is not a Frame, including null, goes to the Dialog constructor; a
		// Window of some other type throws ClassCastException.
		if (w instanceof Frame) {
			dlg= new ImportLicenseDlg((Frame) w, title, true);
		} else {
			dlg= new ImportLicenseDlg((Dialog) w, title, true);
		}
		// Set after construction, which is fine because the constructors never read it.
		dlg.cancelExit = cancelExit;
		return dlg;
	}
	public static ImportLicenseDlg createDialog(java.awt.Component owner,boolean cancelExit) {
		return createDialog(owner,"导入产品License",cancelExit);
	}
	public static ImportLicenseDlg createDialog(java.awt.Component owner) {
		return createDialog(owner,"导入产品License",false);
	}


	private void jbInit() throws Exception {
		this.setSize(new Dimension(450, 195));
		getContentPane().setLayout(borderLayout1);
		impLicPanel.setBorder(BorderFactory.createEtchedBorder());
		jBtnOK.setToolTipText("");
		jBtnOK.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBtnOK_actionPerformed(e);
			}
		});
		jBtnCancel.setToolTipText("");
		jLabTip.setText("");
		// Hidden until setErrorTip fills it in and shows it at the top of the dialog.
		jLabTip.setVisible(false);
		jBtnCancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBtnCancel_actionPerformed(e);
			}
		});
		getContentPane().add(impLicPanel, BorderLayout.CENTER);
		jBtnOK.setText("确 定");
		jBtnCancel.setText("取 消");
		jPanAct.add(jBtnOK);
		jPanAct.add(jBtnCancel);
		getContentPane().add(jPanAct, BorderLayout.SOUTH);
		getContentPane().add(jLabTip,  BorderLayout.NORTH);
	}

	// Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// The parent handles the event first; a closing event is then routed to the Cancel logic,
		// so closing the window also exits the application when cancelExit is true.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			jBtnCancel_actionPerformed(null);
		}
	}

	
	public void setErrorTip(String errMsg) {
		// Wrapped in HTML so that the label shows the message in red.
		jLabTip.setText("<html><font color=#ff0000>"+errMsg +"</font></html>");
		jLabTip.setVisible(true);
	}
	
	public void jBtnCancel_actionPerformed(ActionEvent e) {
		if (cancelExit)
			System.exit(0);
		else
			this.dispose();
	}

	public void jBtnOK_actionPerformed(ActionEvent e) {
		// A false result leaves the dialog open, and this method shows no message for it.
		boolean ok = impLicPanel.importLicense();
		if (ok) {
			// If no singleton exists yet, getInstance creates one by reading the license, and
			// reloadLicense then reads it again, so prod is re-read after the import in both
			// cases.
			ApplicationManager am = ApplicationManager.getInstance();
			am.reloadLicense();
			String licMsg = am.getLicErrorMsg();
			// A non-null message means a check failed; the dialog stays open so another license
			// can be imported.
			if (licMsg != null) {
				JOptionPane.showMessageDialog(this,"<html><font color=#ff0000>"+licMsg+"！</font>");				
			}
			else
				this.dispose();
		}
	}
}
