/*
 * Hosts a multi-step wizard inside a panel whose owner window it closes when the wizard ends,
 * pairing a card-switching body with a side strip of step labels and a row of navigation buttons.
 * Setup runs in a fixed order: build the widgets, add each step's UI as a card to the flow, start
 * the flow, set the button states, then create the step labels. Each button handler asks the
 * shared NavigationWizardFlowImpl to move, abort or complete, then recolours the labels around the
 * flow's current index. The isFinish flag records whether the host window was closed by a
 * successful completion.
 */
package com.callaria.wizard;

import com.callaria.acp.resource.ResMgr;
import com.callaria.swing.layout.VerticalFlowLayout;
import com.callaria.swing.util.ErrorDlg;
import com.callaria.swing.util.JPicPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class NavigationWizardPanel extends JPanel {
	/**
	 * Steps in display order; index i is both the card name and the position of
	 * navigationLabels[i].
	 */
	private NavigationWizardable[] wizards;// 向导数组
	/**
	 * Owns the step sequence and switches cards in jPanelWizardPanel through cardLayoutBody; every
	 * move, abort and completion goes through it.
	 */
	private NavigationWizardFlowImpl wizardFlow;// 向导流程实现
	/**
	 * One label per step, same length and order as wizards.
	 */
	private JLabel[] navigationLabels;// 标签数组
	/**
	 * Set true only when complete() succeeds, and false on exit, so callers can read it after the
	 * owner window is disposed.
	 */
	private boolean isFinish = false;// 向导结束标志
	private boolean needConfirm = false;//点击完成按钮前是否需要确认
	private String confirmMsg;//点击完成按钮前确认的文本
	/**
	 * Marks the current step; other labels get an equal count of four-space groups so names stay
	 * roughly aligned.
	 */
	private static final String ARROW = "►";
	private String leftBlank = "  "; // 标签左边的空格
	/**
	 * Label colours: visited steps blue, the current step orange, steps not yet reached white.
	 */
	private final Color visitedColor = new Color(85, 145, 230);
	private final Color currColor = new Color(223, 131, 72);
	private final Color noVisitedColor = new Color(255, 255, 255);
	private ImageIcon wizardImage; // 向导图片

	/**
	 * The window this panel lives in; exit and finish dispose it, so it must not be null.
	 */
	private Window owner = null;
	JPicPanel jPanelNavigImg = new JPicPanel();
	JLabel jLabTopBlank = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanelMain = new JPanel();
	JPanel jPanelWizardPanel = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanelAction = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton jButtonNextStep = new JButton();
	JButton jButtonFinish = new JButton();
	JButton jButtonPreStep = new JButton();
	BorderLayout borderLayout4 = new BorderLayout();
	JButton jButtonExit = new JButton();
	Border border1;
	JButton jButton5 = new JButton();
	CardLayout cardLayoutBody = new CardLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

	/**
	 * Rejects a null owner before any widget is built, because exit and finish later call
	 * owner.dispose().
	 */
	public NavigationWizardPanel(Window owner, NavigationWizardable[] wizards,
			WizardModel model, ImageIcon wizardImage) throws Exception {
		if (owner == null)
			throw new NullPointerException("Woner Is Null!");
		this.owner = owner;
		createWizard(wizards, model, wizardImage);
	}

	private void createWizard(NavigationWizardable[] wizards, WizardModel model,
			ImageIcon wizardImage) throws Exception {
		wizardFlow = new NavigationWizardFlowImpl(owner, model, cardLayoutBody,
				jPanelWizardPanel);
		this.wizards = wizards;
		this.wizardImage = wizardImage;

		// Order matters: jbInit gives jPanelWizardPanel its CardLayout, initCardLayout adds the
		// cards and starts the flow, initActionState and createNavigationLabel both need the
		// flow's position.
		try {
			jbInit();
			initCardLayout();
			initActionState();
			createNavigationLabel();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}

	}

	void jbInit() throws Exception {
		// With no image supplied, the side strip falls back to a default picture looked up through
		// ResMgr.
		if (wizardImage == null)
			wizardImage = new ImageIcon(ResMgr.getFileName(
					"coss.defaultwizard", "images/wizard.jpg"));
		border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148,
				145, 140));
		this.setLayout(borderLayout1);
		jPanelWizardPanel.setLayout(cardLayoutBody);
		jPanelMain.setLayout(borderLayout3);
		jPanelWizardPanel.setBorder(null);
		jPanelWizardPanel.setDebugGraphicsOptions(0);
		jPanelAction.setPreferredSize(new Dimension(10, 45));
		jPanelAction.setLayout(borderLayout4);
		jPanelNavigImg.setBorder(BorderFactory.createEtchedBorder());
		jPanelNavigImg.setPreferredSize(new Dimension(150, 10));
		jPanelNavigImg.setLayout(verticalFlowLayout1);
		jButtonNextStep.setText("下一步");
		jButtonNextStep.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonNextStep_actionPerformed(e);
			}
		});
		jButtonFinish.setText("完   成");
		jButtonFinish.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonFinish_actionPerformed(e);
			}
		});
		jButtonPreStep.setText("上一步");
		jButtonPreStep.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonPreStep_actionPerformed(e);
			}
		});
		jButtonExit.setPreferredSize(new Dimension(78, 26));
		jButtonExit.setText("退    出");
		jButtonExit.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonExit_actionPerformed(e);
			}
		});
		jPanel2.setPreferredSize(new Dimension(180, 36));
		jButton5.setBorder(BorderFactory.createLineBorder(Color.black));
		jButton5.setText("");
		this.add(jPanelMain, BorderLayout.CENTER);
		jPanelMain.add(jPanelWizardPanel, java.awt.BorderLayout.CENTER);
		jPanelMain.add(jPanelNavigImg, java.awt.BorderLayout.WEST);
		this.add(jPanelAction, java.awt.BorderLayout.SOUTH);
		jPanelAction.add(jPanel2, java.awt.BorderLayout.WEST);
		jPanel2.add(jButtonExit, null);
		jPanelAction.add(jPanel1, java.awt.BorderLayout.CENTER);
		jPanel1.add(jButtonPreStep, null);
		jPanel1.add(jButtonNextStep, null);
		jPanel1.add(jButtonFinish, null);
		jPanelAction.add(jButton5, java.awt.BorderLayout.NORTH);
		jPanelNavigImg.setImage(wizardImage.getImage());
		// The empty 40-pixel-high label is added first, so it sits above the step labels that
		// createNavigationLabel appends later.
		jPanelNavigImg.add(jLabTopBlank, null);
		jLabTopBlank.setMinimumSize(new Dimension(34, 40));
		jLabTopBlank.setPreferredSize(new Dimension(34, 40));
		jLabTopBlank.setRequestFocusEnabled(true);
		jLabTopBlank.setToolTipText("");
		jLabTopBlank.setHorizontalAlignment(SwingConstants.CENTER);
		jLabTopBlank.setText("");
	}

	/**
	 * Throws for an empty step array; card names are the indices "0", "1", ... matching the order
	 * handed to the flow.
	 */
	private void initCardLayout() throws Exception {
		if (wizards.length == 0)
			throw new RuntimeException("向导中没有添加向导步骤，无法完成向导的初始化！");
		int i = 0;
		try {
			for (; i < wizards.length; i++) {
				jPanelWizardPanel.add(wizards[i].getWizardUI(),
						Integer.toString(i));
				wizardFlow.addWizard(wizards[i]);
			}
		} catch (NullPointerException e) {
			NullPointerException ne = new NullPointerException("向导步骤[" + wizards[i].getWizardName() + "]的UI为空!");
			ne.initCause(e);
			throw ne;
		}
		// Called only after every step is registered.
		wizardFlow.begin();
	}

	/**
	 * Defaults to the first-page state: only Next is enabled. A single-step wizard is both first
	 * and last, so only Finish is enabled.
	 */
	private void initActionState() {
		this.jButtonFinish.setEnabled(false);
		this.jButtonPreStep.setEnabled(false);
		this.jButtonNextStep.setEnabled(true);
		if (wizardFlow.isFirst() && wizardFlow.isLast()) {
			this.jButtonFinish.setEnabled(true);
			this.jButtonPreStep.setEnabled(false);
			this.jButtonNextStep.setEnabled(false);
		}
	}

	private void createNavigationLabel() {
		navigationLabels = new JLabel[wizards.length];
		for (int i = 0; i < wizards.length; i++) {
			// Each name starts with the blank prefix plus arrow-width spacing; navigation() then
			// puts the arrow on the current step.
			navigationLabels[i] = new JLabel(leftBlank + arrow2Blank() + wizards[i].getWizardName());
			navigationLabels[i].setToolTipText(wizards[i].getWizardDesc());
			navigationLabels[i].setForeground(noVisitedColor);
			jPanelNavigImg.add(navigationLabels[i], null);
		}
		navigation();
	}

	/**
	 * Builds four spaces for each character of ARROW; with the one-character "►" this returns four
	 * spaces.
	 */
	private String arrow2Blank() {
		String s = "";
		for (int i = 0; i < ARROW.length(); i++) {
			s += "    ";
		}
		return s;
	}

	/**
	 * Rewrites only the current label and its two neighbours. Example with four steps moving from
	 * index 1 to 2: label 2 gets the arrow and orange, label 1 loses the arrow and turns blue,
	 * label 3 is reset to white.
	 */
	private void navigation() {
		int idx = wizardFlow.getCurrCardIndex();

		navigationLabels[idx].setForeground(currColor);
		navigationLabels[idx].setText(leftBlank + ARROW + wizards[idx].getWizardName());
		// Guards idx - 1 so the first step never reads index -1.
		if (!wizardFlow.isFirst()) {
			navigationLabels[idx - 1].setText(leftBlank + arrow2Blank() + wizards[idx - 1].getWizardName());
			navigationLabels[idx - 1].setForeground(visitedColor);
		}
		// Guards idx + 1 so the last step never reads past the array.
		if (!wizardFlow.isLast()) {
			navigationLabels[idx + 1].setText(leftBlank + arrow2Blank() + wizards[idx + 1].getWizardName());
			navigationLabels[idx + 1].setForeground(noVisitedColor);
		}
	}

	/**
	 * Asks for confirmation, then aborts the flow and closes the owner window.
	 */
	void jButtonExit_actionPerformed(ActionEvent e) {
		int select = JOptionPane.showConfirmDialog(owner, "确定要退出当前操作向导吗？",
				"提示", JOptionPane.YES_NO_OPTION);
		if (select == JOptionPane.YES_OPTION) {
			// A failing abort is ignored, so the window is still closed.
			try {
				wizardFlow.abort();
			} catch (Exception e1) {
			}
			isFinish = false;
			owner.dispose();
		}
	}

	/**
	 * On the first page previousWizard is not called, and if it returns false nothing changes.
	 * Otherwise the buttons match the new position.
	 */
	void jButtonPreStep_actionPerformed(ActionEvent e) {
		try {
			if (!wizardFlow.isFirst() && !wizardFlow.previousWizard())
				return;

			if (wizardFlow.isFirst()) {
				this.jButtonFinish.setEnabled(false);
				this.jButtonNextStep.setEnabled(true);
				this.jButtonPreStep.setEnabled(false);
				this.jButtonExit.setEnabled(true);
			} else {
				this.jButtonFinish.setEnabled(false);
				this.jButtonNextStep.setEnabled(true);
				this.jButtonPreStep.setEnabled(true);
				this.jButtonExit.setEnabled(true);
			}
		} catch (Exception ex) {
			ErrorDlg.createErrorDlg(this, "错误", "上一步操作时发现错误！", true, ex).show();
			return;
		}
		// Skipped when the move was refused or failed, so the labels keep showing the step still
		// on screen.
		navigation();
	}

	/**
	 * Mirror of the previous-step handler: on the last page nextWizard is not called, and a false
	 * result leaves the page, buttons and labels as they are.
	 */
	void jButtonNextStep_actionPerformed(ActionEvent e) {

		try {
			if (!wizardFlow.isLast() && !wizardFlow.nextWizard())
				return;

			if (wizardFlow.isLast()) {
				this.jButtonFinish.setEnabled(true);
				this.jButtonNextStep.setEnabled(false);
				this.jButtonPreStep.setEnabled(true);
				this.jButtonExit.setEnabled(true);
			} else {
				this.jButtonFinish.setEnabled(false);
				this.jButtonNextStep.setEnabled(true);
				this.jButtonPreStep.setEnabled(true);
				this.jButtonExit.setEnabled(true);
			}
		} catch (Exception ex) {
			ErrorDlg.createErrorDlg(this, "错误", "下一步操作时发现错误！", true, ex).show();
			return;
		}
		navigation();
	}
	
	public String getConfirmMsg() {
		return confirmMsg;
	}

	public void setConfirmMsg(String confirmMsg) {
		this.confirmMsg = confirmMsg;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	
	public boolean isNeedConfirm() {
		return needConfirm;
	}

	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}	

	/**
	 * Confirmation is asked only when needConfirm is set, with confirmMsg or a default text. The
	 * window closes only if complete() returns true.
	 */
	void jButtonFinish_actionPerformed(ActionEvent e) {
		try {
			if (needConfirm) {
				String msg = confirmMsg == null ? "所有向导步骤已经全部完成,是否提交处理?" : confirmMsg;
				int select = JOptionPane.showConfirmDialog(this, msg, "确认",
						JOptionPane.YES_NO_OPTION);
				if (select != JOptionPane.YES_OPTION)
					return;
			}
			if (wizardFlow.complete()) {
				isFinish = true;
				owner.dispose();
			}
		} catch (Exception ex) {
			// A failed completion shows the error and keeps the wizard open, so the user can
			// correct input and press Finish again.
			ErrorDlg.createErrorDlg(this, "错误", "完成向导时发现错误！", ex).show();
		}
	}
}
