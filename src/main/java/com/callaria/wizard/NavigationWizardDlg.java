/*
 * Shows a modeless wizard dialog with a left image panel listing every step name, a card-layout
 * body holding each step's UI, and a button bar for previous, next, finish, configure-next and
 * cancel. createDialog picks a Frame or Dialog owner. createWizard then initialises an
 * InitableWizardModel if one is given, builds the layout, registers each step with a
 * NavigationWizardFlowImpl that drives the card panel, and starts the flow. Each button handler
 * asks the flow to move, complete or abort, resets which buttons are enabled, and calls navigation
 * to recolour the labels around the flow's current card index. The isFinish flag, set on a
 * successful finish, stops a window close from aborting the flow.
 */
package com.callaria.wizard;

import com.callaria.acp.resource.ResMgr;
import com.callaria.swing.layout.VerticalFlowLayout;
import com.callaria.swing.util.ErrorDlg;
import com.callaria.swing.util.JPicPanel;
import com.callaria.swing.util.WinUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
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
import javax.swing.SwingConstants;

public class NavigationWizardDlg extends JDialog {
  private JPanel jPanelAll = new JPanel();

  private BorderLayout borderLayout2 = new BorderLayout();

  private BorderLayout borderLayout3 = new BorderLayout();

  private JPanel jPanelCenter = new JPanel();

  private JButton jBtnNext = new JButton();

  /**
   * Shared with wizardFlow, which switches jPanelBody's cards; the cards are named by step index
   * "0", "1" and so on.
   */
  private CardLayout cardLayoutBody = new CardLayout();

  private FlowLayout flowLayoutAct = new FlowLayout();

  private JButton jBtnPre = new JButton();

  private JPanel jPanelAct = new JPanel();

  private JLabel jLabelBlank = new JLabel();

  private JButton jBtnFinsh = new JButton();

  private JButton jBtnCancel = new JButton();

  private JPanel jPanelBody = new JPanel();

  private BorderLayout borderLayout1 = new BorderLayout();

  /**
   * Left column: paints wizardImage and stacks jLabTopBlank, then one navigation label per step,
   * from top to bottom.
   */
  private JPicPanel wizardImgPan = new JPicPanel();

  private VerticalFlowLayout wizardImgPanLayout = new VerticalFlowLayout();

  private JLabel jLabTopBlank = new JLabel();

  private JPanel jPanRight = new JPanel();

  private JPanel jPanLeft = new JPanel();

  /** 向导当前图片 **/
  private ImageIcon wizardImage;

  /** 向导流程 **/
  private NavigationWizardFlowImpl wizardFlow;

  /** 当前向导的所有步骤 **/
  private NavigationWizardable[] wizards;

  /**
   * Completes the current pass and restarts the flow for another configuration; hidden unless the
   * model is an InitableWizardModel.
   */
  private JButton jBtnConfNext = new JButton();

  /**
   * Non-null only when the model passed in implements InitableWizardModel; it is initialised at
   * creation and again after each configure-next.
   */
  private InitableWizardModel iwModel;

  /**
   * One label per step, indexed like wizards and like the card names.
   */
  private JLabel[] navigationLabels;

  /**
   * Set after a successful finish or through setFinished; while false, closing the window aborts
   * the flow.
   */
  private boolean isFinish = false;

  /**
   * When true, a successful finish shows finishMsg, or a default text if finishMsg is null.
   */
  private boolean showFinishMsg = true;

  private String finishMsg;

  /** 当前导航示范箭头 **/
  private static final String ARROW = "►";

  /**
   * Indent placed before the text of every navigation label.
   */
  private String leftBlank = "  ";

  /**
   * Label colours for steps before the current one, for the current step, and for steps after it.
   */
  private Color visitedColor  = new Color(85, 145, 230);

  private Color currColor  = new Color(223,131,72);

  private Color noVisitedColor  = new Color(255,255,255);

  /**
   * 创建一个导航向导界面
   * 
   * @param owner
   *          父窗口容器
   * @param wizards
   *          当前要执行的向导步骤
   * @param wizardImage
   *          向导图片
   */
  private NavigationWizardDlg(Frame owner, NavigationWizardable[] wizards, WizardModel model, String title,
      ImageIcon wizardImage) throws Exception {
    // Modeless, so the owner window stays usable while the wizard is open.
    super(owner, title, false);
    this.createWizard(wizards, model, title, wizardImage);
  }

  /**
   * 创建一个导航向导界面
   * 
   * @param owner
   *          父窗口容器
   * @param wizards
   *          当前要执行的向导步骤
   * @param wizardImage
   *          向导图片
   */
  private NavigationWizardDlg(Dialog owner, NavigationWizardable[] wizards, WizardModel model, String title,
      ImageIcon wizardImage) throws Exception {
    super(owner, title, false);
    this.createWizard(wizards, model, title, wizardImage);
  }

  /**
   * Builds the dialog under the window WinUtil returns for owner; any window that is not a Frame
   * is cast to Dialog, so other window types fail with ClassCastException.
   */
  public static NavigationWizardDlg createDialog(Component owner, NavigationWizardable[] wizards, WizardModel model,
      String title, ImageIcon wizardImage) throws Exception {
    Window window = WinUtil.getWindowForComponent(owner);
    NavigationWizardDlg dlg = null;
    if (window instanceof Frame)
      dlg = new NavigationWizardDlg((Frame) window, wizards, model, title, wizardImage);
    else
      dlg = new NavigationWizardDlg((Dialog) window, wizards, model, title, wizardImage);
    return dlg;
  }

  public static NavigationWizardDlg createDialog(Component owner, NavigationWizardable[] wizards, WizardModel model,
      String title) throws Exception {
    // With no image, jbInit falls back to the default wizard picture.
    return NavigationWizardDlg.createDialog(owner, wizards, model, title, null);
  }

  protected void processWindowEvent(WindowEvent e) {
    // Closing the window before a successful finish aborts the flow; an abort error is swallowed,
    // so the close still goes ahead.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      try {
        if (!this.isFinish)
          this.wizardFlow.abort();
      } catch (Exception e1) {
      }
    }
    super.processWindowEvent(e);
  }

  /**
   * Order matters here: the flow must exist before initCardLayout registers steps with it and
   * calls begin. The navigation labels come last because navigation reads the flow's current card
   * index.
   */
  private void createWizard(NavigationWizardable[] wizards, WizardModel model, String title, ImageIcon wizardImage)
      throws Exception {
    // The model is initialised before the flow receives it.
    if (model instanceof InitableWizardModel) {
      this.iwModel = (InitableWizardModel) model;
      this.iwModel.initialize();
    }
    // 工作流
    this.wizardFlow = new NavigationWizardFlowImpl(this, model, this.cardLayoutBody, this.jPanelBody);
    this.wizards = wizards;
    // 大图标
    this.wizardImage = wizardImage;
    try {
      this.jbInit();
      // 居中
      WinUtil.toCenter(this);
      this.pack();
      // 初始化向导各个步骤
      this.initCardLayout();
      this.initActionState();
      this.createNavigationLabel();
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Lays out a fixed 600x500 window: the image panel on the west of the centre, the card body in
   * the middle, and the button bar to the south with Cancel on the left and the other buttons
   * right-aligned.
   */
  private void jbInit() throws Exception {
    // A null image falls back to the default picture resolved through ResMgr.
    if (this.wizardImage == null)
      this.wizardImage = new ImageIcon(ResMgr.getFileName("coss.defaultwizard", "images/wizard.jpg"));
    this.setSize(new Dimension(600, 500));
    this.jPanelAll.setPreferredSize(new Dimension(600, 500));
    this.jPanelAll.setLayout(this.borderLayout2);
    this.jPanelCenter.setLayout(this.borderLayout1);
    this.wizardImgPan.setBorder(BorderFactory.createEtchedBorder());
    // Width is fixed at 140; the height of 0 leaves the height to the BorderLayout west region.
    this.wizardImgPan.setPreferredSize(new Dimension(140, 0));
    this.wizardImgPan.setImage(this.wizardImage.getImage());
    this.wizardImgPan.setLayout(this.wizardImgPanLayout);
    this.jPanelBody.setLayout(cardLayoutBody);
    this.flowLayoutAct.setAlignment(FlowLayout.RIGHT);
    this.jPanRight.setLayout(this.flowLayoutAct);
    this.jPanelAct.setLayout(this.borderLayout3);
    this.jPanelAct.setBorder(BorderFactory.createEtchedBorder());
    this.jPanelAct.setPreferredSize(new Dimension(10, 45));
    this.jBtnPre.setText("上一步");
    this.jBtnNext.setText("下一步");
    this.jBtnFinsh.setText("完    成");
    this.jBtnCancel.setText("取  消");
    this.jLabelBlank.setPreferredSize(new Dimension(30, 16));
    this.jLabelBlank.setRequestFocusEnabled(true);
    this.jLabelBlank.setToolTipText("");
    // Blank spacer above the navigation labels.
    this.jLabTopBlank.setMinimumSize(new Dimension(34, 40));
    this.jLabTopBlank.setPreferredSize(new Dimension(34, 40));
    this.jLabTopBlank.setRequestFocusEnabled(true);
    this.jLabTopBlank.setToolTipText("");
    this.jLabTopBlank.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabTopBlank.setText("");
    this.jBtnConfNext.setToolTipText("完成当前配置，并且继续下一个配置");
    this.jBtnConfNext.setVerifyInputWhenFocusTarget(true);
    this.jBtnConfNext.setHorizontalAlignment(SwingConstants.CENTER);
    this.jBtnConfNext.setText("配置下一个");
    getContentPane().add(jPanelAll, BorderLayout.CENTER);
    this.jPanelCenter.add(jPanelBody, BorderLayout.CENTER);
    this.jPanelCenter.add(wizardImgPan, BorderLayout.WEST);
    this.wizardImgPan.add(this.jLabTopBlank, null);
    this.jPanelAct.add(this.jPanLeft, BorderLayout.WEST);
    this.jPanLeft.add(this.jBtnCancel, null);
    this.jPanelAct.add(this.jPanRight, BorderLayout.CENTER);
    this.jPanRight.add(this.jBtnPre, null);
    this.jPanRight.add(this.jBtnNext, null);
    this.jPanRight.add(this.jBtnFinsh, null);
    this.jPanRight.add(this.jBtnConfNext, null);
    this.jPanRight.add(jLabelBlank, null);
    this.jPanelAll.add(jPanelAct, BorderLayout.SOUTH);
    this.jPanelAll.add(jPanelCenter, BorderLayout.CENTER);
    // Each button forwards to its handler method below.
    this.jBtnNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtnNext_actionPerformed(e);
      }
    });
    this.jBtnPre.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtnPre_actionPerformed(e);
      }
    });
    this.jBtnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtnCancel_actionPerformed(e);
      }
    });
    this.jBtnFinsh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtnFinsh_actionPerformed(e);
      }
    });
    this.jBtnConfNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtnConfNext_actionPerformed(e);
      }
    });
  }

  /**
   * Resets the buttons to the first-step state, where only Next is enabled; jBtnConfNext is hidden
   * when there is no InitableWizardModel.
   */
  private void initActionState() {
    if (this.iwModel == null)
      this.jBtnConfNext.setVisible(false);
    this.jBtnFinsh.setEnabled(false);
    this.jBtnConfNext.setEnabled(false);
    this.jBtnNext.setEnabled(true);
    this.jBtnPre.setEnabled(false);
    /** 只有1步向导 **/
    if (this.wizardFlow.isFirst() && this.wizardFlow.isLast()) {
      this.jBtnFinsh.setEnabled(true);
      this.jBtnConfNext.setEnabled(true);
      this.jBtnNext.setEnabled(false);
      this.jBtnPre.setEnabled(false);
    }
  }

  /**
   * 初始化向导界面
   */
  private void initCardLayout() throws Exception {
    // An empty step array is rejected here, which also keeps navigation from indexing an empty
    // label array.
    if (wizards.length == 0)
      throw new RuntimeException("向导中没有添加向导步骤，无法完成向导的初始化！");
    // Declared outside the loop so the catch can name the step that failed.
    int i = 0;
    try {
      for (; i < wizards.length; i++) {
        this.jPanelBody.add(wizards[i].getWizardUI(), Integer.toString(i));
        this.wizardFlow.addWizard(wizards[i]);
      }
    } catch (NullPointerException e) {
      NullPointerException ne = new NullPointerException("向导步骤[" + wizards[i].getWizardName() + "]的UI为空!");
      ne.initCause(e);
      throw ne;
    }
    this.wizardFlow.begin();
  }

  /**
   * Creates one label per step in the unvisited colour, with blanks in the arrow slot so the names
   * stay aligned and the step description as the tooltip; navigation then marks the current step.
   */
  private void createNavigationLabel() {
    this.navigationLabels = new JLabel[this.wizards.length];
    for (int i = 0; i < wizards.length; i++) {
      this.navigationLabels[i] = new JLabel(this.leftBlank + this.arrow2Blank() + wizards[i].getWizardName());
      this.navigationLabels[i].setToolTipText(this.wizards[i].getWizardDesc());
      this.navigationLabels[i].setForeground(this.noVisitedColor);
      this.wizardImgPan.add(this.navigationLabels[i], null);
    }
    this.navigation();
  }

  /**
   * Returns four spaces per character of ARROW; ARROW is one character long, so the result is four
   * spaces, used in place of the arrow on labels that are not current.
   */
  private String arrow2Blank() {
    String s = "";
    for (int i = 0; i < ARROW.length(); i++)
      s += "    ";
    return s;
  }

  /**
   * Gives the current label the arrow and the current colour, and resets only its two neighbours.
   * With current index 2 of 4, label 2 gets the arrow, label 1 turns visited, label 3 turns
   * unvisited, and label 0 keeps its earlier look.
   */
  private void navigation() {
    int idx = this.wizardFlow.getCurrCardIndex();
    this.navigationLabels[idx].setForeground(this.currColor);
    this.navigationLabels[idx].setText(this.leftBlank + ARROW + wizards[idx].getWizardName());
    // isFirst and isLast are checked before idx - 1 and idx + 1 are touched.
    if (!this.wizardFlow.isFirst()) {
      this.navigationLabels[idx - 1].setText(this.leftBlank + this.arrow2Blank() + wizards[idx - 1].getWizardName());
      this.navigationLabels[idx - 1].setForeground(this.visitedColor);
    }
    if (!this.wizardFlow.isLast()) {
      this.navigationLabels[idx + 1].setText(this.leftBlank + this.arrow2Blank() + wizards[idx + 1].getWizardName());
      this.navigationLabels[idx + 1].setForeground(this.noVisitedColor);
    }
  }

  public String getFinishMsg() {
    return finishMsg;
  }

  public void setFinishMsg(String finishMsg) {
    this.finishMsg = finishMsg;
  }

  /**
   * Lets callers mark the wizard finished, so closing the window no longer aborts the flow.
   */
  public void setFinished(boolean isFinished) {
    this.isFinish = isFinished;
  }

  public boolean isShowFinishMsg() {
    return showFinishMsg;
  }

  public void setShowFinishMsg(boolean showFinishMsg) {
    this.showFinishMsg = showFinishMsg;
  }

  /**
   * Asks for confirmation, and any answer but Yes leaves the wizard open. The flow is aborted
   * before dispose, so an abort error keeps the dialog open and shows the error.
   */
  void jBtnCancel_actionPerformed(ActionEvent e) {
    try {
      int result = JOptionPane.showConfirmDialog(this,"您确认取消并退出向导吗？",
          "提问", JOptionPane.YES_NO_OPTION);
      if (result != JOptionPane.YES_OPTION)
    	  return;
      this.wizardFlow.abort();
      this.dispose();
    } catch (Exception ex) {
      ErrorDlg.createErrorDlg(this, "错误", "取消并退出向导时发现错误！", ex).show();
    }
  }

  /**
   * If complete returns false, the dialog stays open on the current step; on success the optional
   * message is shown, isFinish is set and the dialog is disposed.
   */
  void jBtnFinsh_actionPerformed(ActionEvent e) {
    try {
      if (this.wizardFlow.complete()) {
        if (this.showFinishMsg)
          JOptionPane.showMessageDialog(this, this.finishMsg == null ? "向导操作成功完成！" : this.finishMsg);
        this.isFinish = true;
        this.dispose();
      }
    } catch (Exception ex) {
      ErrorDlg.createErrorDlg(this, "错误", "完成向导时发现错误！", ex).show();
    }
  }

  /**
   * Completes the current pass and restarts for another configuration without closing. The model
   * is reinitialised, every step receives the model's object, the second step is then also given
   * Boolean.TRUE, the flow begins again, and all labels are reset before navigation marks the
   * current one.
   */
  void jBtnConfNext_actionPerformed(ActionEvent e) {
    try {
      if (this.wizardFlow.complete()) {
        this.initActionState();
        if(this.iwModel != null)
          this.iwModel.initialize();
      }
      else
        return;
    } catch (Exception ex) {
      ErrorDlg.createErrorDlg(this, "错误", "完成当前向导时发现错误！", ex).show();
      return;
    }
    // Reached only through jBtnConfNext, which initActionState hides when iwModel is null.
    for (int i = 0; i < this.wizards.length; i++)
      this.wizards[i].setObject(this.iwModel.getObject());
    boolean isTheNextConf = true;
    if (this.wizards.length > 1)
      this.wizards[1].setObject(new Boolean(isTheNextConf));
    try {
      this.wizardFlow.begin();
    } catch (Exception ex) {
      ErrorDlg.createErrorDlg(this, "错误", "当前向导已经成功完成，但执行下一个配置时发现错误！", ex).show();
      return;
    }
    // Every label is reset because navigation touches only the current label and its neighbours,
    // which would leave the previous pass's colours on the rest.
    for (int i = 0; i < this.wizards.length; i++) {
      this.navigationLabels[i].setText(this.leftBlank + this.arrow2Blank() + wizards[i].getWizardName());
      this.navigationLabels[i].setForeground(this.noVisitedColor);
    }
    this.navigation();
  }

  /**
   * On the last step nextWizard is not called, and only the buttons are refreshed; if nextWizard
   * returns false, nothing changes. After a move, landing on the last step enables Finish and
   * configure-next and disables Next.
   */
  void jBtnNext_actionPerformed(ActionEvent e) {
    try {
      if (this.wizardFlow.isLast() || this.wizardFlow.nextWizard()) {
        if (this.wizardFlow.isLast()) {
          this.jBtnFinsh.setEnabled(true);
          this.jBtnConfNext.setEnabled(true);
          this.jBtnNext.setEnabled(false);
          this.jBtnPre.setEnabled(true);
          this.jBtnCancel.setEnabled(true);
        }
        else {
          this.jBtnFinsh.setEnabled(false);
          this.jBtnConfNext.setEnabled(false);
          this.jBtnNext.setEnabled(true);
          this.jBtnPre.setEnabled(true);
          this.jBtnCancel.setEnabled(true);
        }
      }
      else
        return;
    } catch (Exception ex) {
      ErrorDlg.createErrorDlg(this, "错误", "下一步操作时发现错误！", true, ex).show();
      return;
    }
    // Labels are refreshed only after a successful move, since the error path and the false path
    // return first.
    this.navigation();
  }

  /**
   * Mirrors the Next handler. previousWizard is not called on the first step; after a move,
   * reaching the first step disables Previous, otherwise both Next and Previous are enabled and
   * Finish stays off.
   */
  void jBtnPre_actionPerformed(ActionEvent e) {
    try {
      if (this.wizardFlow.isFirst() || this.wizardFlow.previousWizard()) {
        if (this.wizardFlow.isFirst()) {
          this.jBtnFinsh.setEnabled(false);
          this.jBtnConfNext.setEnabled(false);
          this.jBtnNext.setEnabled(true);
          this.jBtnPre.setEnabled(false);
          this.jBtnCancel.setEnabled(true);
        }
        else {
          this.jBtnFinsh.setEnabled(false);
          this.jBtnConfNext.setEnabled(false);
          this.jBtnNext.setEnabled(true);
          this.jBtnPre.setEnabled(true);
          this.jBtnCancel.setEnabled(true);
        }
      }
      else
        return;
    } catch (Exception ex) {
      ErrorDlg.createErrorDlg(this, "错误", "上一步操作时发现错误！", true, ex).show();
      return;
    }
    this.navigation();
  }
}
