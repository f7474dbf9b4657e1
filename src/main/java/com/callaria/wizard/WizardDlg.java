/*
 * Shows a non-modal wizard dialog whose steps must themselves be Swing components, with a picture
 * on the left, the steps in a card area and a button row below. The constructors create a
 * WizardFlowImpl bound to the card layout, then jbInit adds every step as a card, starts the flow
 * and sets the buttons before the dialog is packed. The button handlers delegate to the flow and
 * change the enabled buttons from its first and last checks. Closing by the title bar aborts the
 * flow unless the wizard was marked finished.
 */
package com.callaria.wizard;

import com.callaria.acp.resource.ResMgr;
import com.callaria.swing.util.ErrorDlg;
import com.callaria.swing.util.WinUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class WizardDlg extends JDialog {
	JPanel jPanelAll = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanelCenter = new JPanel();
	JButton jButtonNext = new JButton();
	CardLayout cardLayoutBody = new CardLayout();
	FlowLayout flowLayoutAct = new FlowLayout();
	JButton jButtonPre = new JButton();
	JPanel jPanelAct = new JPanel();
	JLabel jLabelBlank = new JLabel();
	JButton jButtonFinsh = new JButton();
	JButton jButtonExit = new JButton();
	JPanel jPanelBody = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabelImage = new JLabel();
	ImageIcon wizardImage;
	/**
	 * Shared with every handler; it switches cards in jPanelBody and holds the current position.
	 */
	WizardFlowImpl flow;
	/**
	 * Each element is cast to Component when added, so every step must also be a UI component.
	 */
	Wizardable[] wizards;
	
	/**
	 * Set once completion succeeds, or by setFinished; a later window-closing event then skips
	 * abort.
	 */
	private boolean isFinish = false;	
	/**
	 * When true, a message box follows successful completion, using finishMsg or a default text
	 * when finishMsg is null.
	 */
	private boolean showFinishMsg = true;
	private String finishMsg;	

	/**
	 * The flow must exist before jbInit, because jbInit registers the steps with it. The final
	 * false argument makes the dialog non-modal.
	 */
	public WizardDlg(Frame frame, Wizardable[] wizards, WizardModel model,
			String title, ImageIcon wizardImage) throws Exception {
		super(frame, title, false);
		flow = new WizardFlowImpl(this, model, cardLayoutBody, jPanelBody);
		this.wizards = wizards;
		this.wizardImage = wizardImage;

		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			throw ex;
		}

	}

	public WizardDlg(Frame frame, Wizardable[] wizards, WizardModel model,
			String title) throws Exception {
		this(frame, wizards, model, title, null);
	}

	public WizardDlg(Dialog dialog, Wizardable[] wizards, WizardModel model,
			String title, ImageIcon wizardImage) throws Exception {
		super(dialog, title, false);
		flow = new WizardFlowImpl(this, model, cardLayoutBody, jPanelBody);
		this.wizards = wizards;
		this.wizardImage = wizardImage;

		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			throw ex;
		}

	}

	public WizardDlg(Dialog dialog, Wizardable[] wizards, WizardModel model,
			String title) throws Exception {
		this(dialog, wizards, model, title, null);
	}

	/**
	 * Finds the window around owner and uses the Frame constructor when it is a Frame. Any other
	 * window is cast to Dialog.
	 */
	public static WizardDlg createDialog(Component owner,
			Wizardable[] wizards, WizardModel model, String title,
			ImageIcon wizardImage) throws Exception {
		Window window = WinUtil.getWindowForComponent(owner);
		WizardDlg dlg = null;
		if (window instanceof Frame)
			 dlg = new WizardDlg((Frame) window, wizards, model, title,
						wizardImage);
		else 
			 dlg = new WizardDlg((Dialog) window, wizards, model, title,
					wizardImage);
		return dlg;
	}

	public static WizardDlg createDialog(Component owner,
			Wizardable[] wizards, WizardModel model, String title)
			throws Exception {
		return createDialog(owner, wizards, model, title, null);
	}

	/**
	 * Only WINDOW_CLOSING, as sent by the title-bar close control, triggers abort. dispose() from
	 * the buttons sends no closing event, so the exit handler aborts on its own.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			try {
				// Exceptions from abort are swallowed so the close still proceeds.
				if (!isFinish)
				flow.abort();
			} catch (Exception e1) {

			}
		}
		// Must always run so the dialog's normal close handling still happens.
		super.processWindowEvent(e);
	}

	/**
	 * Builds the layout, then adds the cards, sets the buttons and centres the dialog. The
	 * constructor packs afterwards, so the 600x500 preferred size of jPanelAll sets the final
	 * size.
	 */
	private void jbInit() throws Exception {
		if (wizardImage == null)
			wizardImage = new ImageIcon(ResMgr.getFileName(
					"coss.defaultwizard", "images/wizard.jpg"));
		this.setSize(new Dimension(600, 500));
		jPanelAll.setPreferredSize(new Dimension(600, 500));
		jPanelAll.setLayout(borderLayout2);
		jPanelCenter.setLayout(borderLayout1);

		jLabelImage.setBorder(BorderFactory.createEtchedBorder());
		jLabelImage.setPreferredSize(new Dimension(120, 0));
		jLabelImage.setIcon(wizardImage);
		jPanelBody.setLayout(cardLayoutBody);

		jButtonNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonNext_actionPerformed(e);
			}
		});
		jButtonPre.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonPre_actionPerformed(e);
			}
		});

		flowLayoutAct.setAlignment(FlowLayout.RIGHT);
		jPanelAct.setLayout(flowLayoutAct);
		jPanelAct.setBorder(BorderFactory.createEtchedBorder());
		jPanelAct.setPreferredSize(new Dimension(10, 45));
		jButtonPre.setText("上一步");
		jButtonNext.setText("下一步");
		jButtonFinsh.setText("完    成");
		jButtonExit.setText("退    出");
		jLabelBlank.setPreferredSize(new Dimension(60, 16));
		getContentPane().add(jPanelAll, java.awt.BorderLayout.CENTER);
		jPanelCenter.add(jPanelBody, java.awt.BorderLayout.CENTER);
		jPanelCenter.add(jLabelImage, java.awt.BorderLayout.WEST);
		jPanelAll.add(jPanelAct, java.awt.BorderLayout.SOUTH);
		jPanelAct.add(jButtonPre, null);
		jPanelAct.add(jButtonNext, null);
		jPanelAct.add(jButtonExit, null);
		jPanelAct.add(jButtonFinsh, null);
		jPanelAct.add(jLabelBlank, null);
		jPanelAll.add(jPanelCenter, java.awt.BorderLayout.CENTER);
		jButtonExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonExit_actionPerformed(e);
			}
		});
		jButtonFinsh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonFinsh_actionPerformed(e);
			}
		});
		initCardLayout();
		initActionState();
		WinUtil.toCenter(this);
	}

	/**
	 * First-page state: Finish and Previous are disabled. A single-step flow, both first and last,
	 * gets Finish instead of Next.
	 */
	private void initActionState() {
		this.jButtonFinsh.setEnabled(false);
		this.jButtonNext.setEnabled(true);
		this.jButtonPre.setEnabled(false);
		this.jButtonExit.setEnabled(true);
		if (flow.isFirst() && flow.isLast()) {
			this.jButtonFinsh.setEnabled(true);
			this.jButtonNext.setEnabled(false);
			this.jButtonPre.setEnabled(false);
			this.jButtonExit.setEnabled(true);
		}
	}

	/**
	 * Empty input throws at once. Cards are named "0", "1", ... in array order, and begin() runs
	 * only once all are registered.
	 */
	private void initCardLayout() throws Exception {
		if (wizards.length == 0)
			throw new RuntimeException("向导中没有添加向导步骤组件，无法完成向导的初始化！");
		try {
			for (int i = 0; i < wizards.length; i++) {
				jPanelBody.add((Component) wizards[i], Integer.toString(i));
				flow.addWizard(wizards[i]);
			}
		} catch (ClassCastException ex) {
			ex.printStackTrace();
			throw new ClassCastException("向导步骤组件不是UI对象，无法完成向导的初始化！");
		}
		flow.begin();
	}

	/**
	 * Unlike the panel's exit, a failing abort is reported here and the dialog stays open, because
	 * dispose is skipped.
	 */
	void jButtonExit_actionPerformed(ActionEvent e) {
		try {
			int result = JOptionPane.showConfirmDialog(this, "确认退出向导！", "提示",
					JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION)
				return;
			flow.abort();
			this.dispose();
		} catch (Exception ex) {
			ErrorDlg.createErrorDlg(this, "退出向导时发现错误！", true, ex).show();
		}

	}

	/**
	 * Nothing happens when complete() returns false. isFinish is set before dispose so the flag is
	 * already true when the dialog closes.
	 */
	void jButtonFinsh_actionPerformed(ActionEvent e) {
		try {
			if (flow.complete()) {
				if (showFinishMsg )
					JOptionPane.showMessageDialog(this, 
							finishMsg == null ? "向导操作成功完成！" : finishMsg);
				isFinish = true;
				this.dispose();
			}
		} catch (Exception ex) {
			ErrorDlg.createErrorDlg(this, "完成向导时发现错误！", true, ex).show();
		}
	}

	/**
	 * On the last page nextWizard is not called, and a false result leaves the buttons unchanged.
	 * Otherwise Finish is enabled only on the last page.
	 */
	void jButtonNext_actionPerformed(ActionEvent e) {

		try {
			if (!flow.isLast() && !flow.nextWizard())
				return;

			if (flow.isLast()) {
				this.jButtonFinsh.setEnabled(true);
				this.jButtonNext.setEnabled(false);
				this.jButtonPre.setEnabled(true);
				this.jButtonExit.setEnabled(true);
			} else {
				this.jButtonFinsh.setEnabled(false);
				this.jButtonNext.setEnabled(true);
				this.jButtonPre.setEnabled(true);
				this.jButtonExit.setEnabled(true);
			}
		} catch (Exception ex) {
			ErrorDlg.createErrorDlg(this, "下一步操作时发现错误！", true, ex).show();
		}

	}

	/**
	 * Mirror of the next-step handler. Previous is disabled once the flow reports the first page.
	 */
	void jButtonPre_actionPerformed(ActionEvent e) {
		try {
			if (!flow.isFirst() && !flow.previousWizard())
				return;

			if (flow.isFirst()) {
				this.jButtonFinsh.setEnabled(false);
				this.jButtonNext.setEnabled(true);
				this.jButtonPre.setEnabled(false);
				this.jButtonExit.setEnabled(true);
			} else {
				this.jButtonFinsh.setEnabled(false);
				this.jButtonNext.setEnabled(true);
				this.jButtonPre.setEnabled(true);
				this.jButtonExit.setEnabled(true);
			}
		} catch (Exception ex) {
			ErrorDlg.createErrorDlg(this, "上一步操作时发现错误！", true, ex).show();
		}
	}

	public String getFinishMsg() {
		return finishMsg;
	}

	public void setFinishMsg(String finishMsg) {
		this.finishMsg = finishMsg;
	}


	/**
	 * Lets callers mark the wizard finished so that closing the window afterwards does not abort
	 * the flow.
	 */
	public void setFinished(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public boolean isShowFinishMsg() {
		return showFinishMsg;
	}

	public void setShowFinishMsg(boolean showFinishMsg) {
		this.showFinishMsg = showFinishMsg;
	}
	
}
