/*
 * Swing dialog for sending one test text by hand. The user types a number and a message, and OK
 * passes them to SmsClient.sendSms, so the sender configured for SmsClient is the one exercised.
 * The dialog closes itself only when sending reports success; a false result or an exception keeps
 * it open and shows an error.
 */
package com.callaria.smsclient;

import com.callaria.swing.util.ErrorDlg;
import com.callaria.swing.util.WinUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 短信测试对话框
 */
public class SmsTestDialog extends JDialog {
  private static final long serialVersionUID = 1776762976000288999L;
  private JPanel contentPanel;
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  public JTextField jTxtPhone = new JTextField();
  private JButton jBtnOk = new JButton();
  private JButton jBtnCancel = new JButton();
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTxaMsg = new JTextArea();

  /**
   * Errors from jbInit are printed rather than thrown, so the dialog is still constructed even if
   * its layout is incomplete.
   */
  public SmsTestDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      WinUtil.toCenter(this);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public SmsTestDialog(Frame frame) {
    // Opens as non-modal with a fixed title.
    this(frame, "短信发送测试", false);
  }

  private void jbInit() throws Exception {
    this.setSize(new Dimension(350, 260));
    contentPanel = (JPanel) this.getContentPane();
    // Makes Enter in the phone field trigger OK; in the message area Enter still inserts a new
    // line.
    this.getRootPane().setDefaultButton(jBtnOk);
    jScrollPane1.setBounds(new Rectangle(122, 53, 175, 115));
    contentPanel.add(jPanel1, java.awt.BorderLayout.CENTER);
    contentPanel.add(jPanel2, java.awt.BorderLayout.SOUTH);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    // With a null layout, every child of jPanel1 is placed only by its setBounds call. A component
    // added without bounds would have zero size and not show.
    jPanel1.setLayout(null);
    jPanel1.add(jTxtPhone, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jTxaMsg, null);
    jPanel2.add(jBtnOk, null);
    jPanel2.add(jBtnCancel, null);
    jTxtPhone.setToolTipText("");
    jTxtPhone.setBounds(new Rectangle(122, 20, 175, 23));
    jTxtPhone.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 14));
    jTxtPhone.setPreferredSize(new Dimension(70, 22));
    jLabel1.setToolTipText("");
    jLabel1.setText("手机号：");
    jLabel1.setBounds(new Rectangle(33, 21, 83, 18));
    jLabel2.setToolTipText("");
    jLabel2.setText("消息内容：");
    jLabel2.setBounds(new Rectangle(33, 60, 83, 18));
    jBtnOk.setText(" 确 定 ");
    jBtnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtnOk_actionPerformed(e);
      }
    });
    jBtnCancel.setText(" 取 消 ");
    jBtnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtnCancel_actionPerformed(e);
      }
    });
  }

  /**
   * 点击“确定”
   * @param e ActionEvent
   */
  void jBtnOk_actionPerformed(ActionEvent e) {
    // Inputs are trimmed and checked here, so a blank field shows an error instead of reaching
    // SmsClient.sendSms, which would report success for blank input without sending.
    String phone = jTxtPhone.getText().trim();
    if (phone == null || phone.equals("")) {
      JOptionPane.showMessageDialog(this, "请输入正确的手机号！", "输入错误", JOptionPane.ERROR_MESSAGE);
      jTxtPhone.requestFocus();
      return;
    }

    String msg = jTxaMsg.getText().trim();
    if (msg == null || msg.equals("")) {
      JOptionPane.showMessageDialog(this, "请输入正确的消息内容！", "输入错误", JOptionPane.ERROR_MESSAGE);
      jTxaMsg.requestFocus();
      return;
    }

    try {
      // Runs on the event thread, so the dialog stays unresponsive until the sender returns.
      boolean result = SmsClient.sendSms(phone, msg);
      if (result) {
        JOptionPane.showMessageDialog(this, "信息发送成功！", "发送成功", JOptionPane.INFORMATION_MESSAGE);
        this.dispose();
      }
      else {
        JOptionPane.showMessageDialog(this, "信息发送失败!", "发送失败", JOptionPane.ERROR_MESSAGE);
      }
    }
    catch (Exception ex1) {
      // Any exception from sending, including SmsException from the sender, is shown with its
      // message and the exception itself.
      ErrorDlg.createErrorDlg(this, "发送失败", ex1.getMessage(), ex1).show();
    }
  }

  void jBtnCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

}
