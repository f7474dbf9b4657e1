/*
 * Shows an error in a dialog with an icon, a read-only text area, a toggle button and an OK
 * button. The static factories find the owner window, choose the Frame or Dialog constructor, then
 * set the message. Construction runs jbInit, which builds the layout, fills the text and centers
 * the dialog. Each toggle click increments switchNum, and its parity drives both adjustUI (size,
 * border, button label) and setTextAreaMsg (short message versus full stack trace). OK disposes
 * the dialog.
 */
package com.callaria.swing.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ErrorDlg extends JDialog
{
    /**
     * Any owner window that is not a Frame is cast to Dialog. setMsg runs after construction, so
     * the text built in jbInit is refilled with msg when msg is non-null.
     */
    public static ErrorDlg createErrorDlg(Component owner, String title, String msg, boolean modal, Throwable ex)
    {
        Window window = WinUtil.getWindowForComponent(owner);
        if (window instanceof Frame)
        {
            ErrorDlg dlg = new ErrorDlg((Frame) window, title, modal, ex);
            dlg.setMsg(msg);
            return dlg;
        } else
        {
            ErrorDlg dlg = new ErrorDlg((Dialog) window, title, modal, ex);
            dlg.setMsg(msg);
            return dlg;
        }
    }

    public static ErrorDlg createErrorDlg(Component owner, String title, boolean modal, Throwable ex)
    {
        return createErrorDlg(owner, title, null, modal, ex);
    }

    /**
     * Overloads without a modal flag create a non-modal dialog, and overloads without msg pass
     * null so the short view shows ex's message.
     */
    public static ErrorDlg createErrorDlg(Component owner, String title, String msg, Throwable ex)
    {
        return createErrorDlg(owner, title, msg, false, ex);
    }

    public static ErrorDlg createErrorDlg(Component owner, boolean modal, Throwable ex)
    {
        return createErrorDlg(owner, "错误提示", modal, ex);
    }

    public static ErrorDlg createErrorDlg(Component owner, String title, Throwable ex)
    {
        return createErrorDlg(owner, title, false, ex);
    }

    /**
     * Components wired in jbInit: panelAll holds jPanelCenter (icon and scrolling text) in the
     * center and jPanelAction (toggle on the west, OK on the right) at the south.
     */
    JPanel panelAll = new JPanel();
    BorderLayout borderLayoutAll = new BorderLayout();
    JPanel jPanelCenter = new JPanel();
    JLabel jLabelPic = new JLabel();
    JScrollPane jScrollPaneMsg = new JScrollPane();
    JTextArea jTextAreaMsg = new JTextArea();
    JPanel jPanelAction = new JPanel();
    BorderLayout borderLayoutAction = new BorderLayout();
    JPanel jPanelSwitch = new JPanel();
    JPanel jPanelCmd = new JPanel();
    JButton jButtonPrev = new JButton();
    JButton jButtonNext = new JButton();
    JButton jButtonSwitch = new JButton();
    JButton jButtonOk = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    FlowLayout cmdLayout = new FlowLayout(FlowLayout.TRAILING, 20, 5);

    /**
     * Loaded as a field initializer, so it exists before the constructor calls jbInit, which puts
     * it on jLabelPic.
     */
    Icon errorIcon = new ImageIcon(
            ErrorDlg.class.getResource("/com/callaria/swing/util/error.gif"));

    /**
     * Only the parity is used: after three clicks switchNum is 3, and 3 % 2 = 1, so the detail
     * view shows.
     */
    int switchNum = 0;//切换次数，偶数显示主要信息，奇数显示详细信息
    /**
     * In the short view msg takes precedence over ex's message; the detail view always prints ex's
     * stack trace.
     */
    Throwable ex = null;
    String msg = null;

    /**
     * Constructor
     *
     * @param frame Frame
     * @param title String
     * @param modal boolean
     *              当msg不为null的时候则使用msg，否则使用ex
     */
    public ErrorDlg(Frame frame, String title, boolean modal, Throwable ex)
    {
        // jbInit runs before pack, so the centering done inside jbInit uses the 400x160 size, and
        // pack then resizes from the preferred sizes. An exception while building is printed, and
        // the partly built dialog is still returned.
        super(frame, title, modal);
        this.ex = ex;
        try
        {
            jbInit();
            pack();
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public ErrorDlg(Dialog dlg, String title, boolean modal, Throwable ex)
    {
        super(dlg, title, modal);
        this.ex = ex;
        try
        {
            jbInit();
            pack();
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public ErrorDlg(Frame frame, boolean modal, Throwable ex)
    {
        // A null title makes jbInit fall back to its own default title.
        this(frame, null, modal, ex);
    }

    public ErrorDlg(Dialog dlg, boolean modal, Throwable ex)
    {
        this(dlg, null, modal, ex);
    }

    private ErrorDlg()
    {
        // Used only by main, as a sample with no owner and a test exception.
        this((Frame) null, "", false, new Exception("test"));
    }

    /**
     * 如果设置了msg，则显示msg。否则显示ex的message部分
     *
     * @param msg
     */
    public void setMsg(String msg)
    {
        // The text is refilled at once for the current view, so while the detail view is open the
        // stack trace stays and msg appears only after switching back.
        this.msg = msg;
        setTextAreaMsg();
    }

    /**
     * Component initialization
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        if (this.getTitle() == null || this.getTitle().length() == 0)
        {
            this.setTitle("错误");
        }
        // This is the size toCenter uses at the end of this method.
        this.setSize(new Dimension(400, 160));
        panelAll.setLayout(borderLayoutAll);
        panelAll.setPreferredSize(new Dimension(400, 140));
        jPanelCenter.setOpaque(true);
        jPanelCenter.setLayout(gridBagLayout1);
        jLabelPic.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelPic.setIcon(errorIcon);
        jLabelPic.setVerticalAlignment(SwingConstants.TOP);
        jScrollPaneMsg.setBorder(BorderFactory.createEmptyBorder());

        // The panel background and no border make the read-only text area look like a label.
        jTextAreaMsg.setBackground(UIManager.getColor("Panel.background"));
        jTextAreaMsg.setEnabled(true);
        jTextAreaMsg.setAlignmentY((float) 0.5);
        jTextAreaMsg.setBorder(null);
        jTextAreaMsg.setEditable(false);
        jTextAreaMsg.setLineWrap(true);
        jPanelAction.setBorder(BorderFactory.createEtchedBorder());
        jPanelAction.setPreferredSize(new Dimension(10, 40));
        jPanelAction.setLayout(borderLayoutAction);
        jPanelSwitch.setPreferredSize(new Dimension(120, 10));
        jPanelCmd.setLayout(cmdLayout);
        jButtonPrev.setText("上一个");
        jButtonNext.setText("下一个");
        jButtonSwitch.setText("详细信息");
        jButtonSwitch.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    jButtonSwitch_actionPerformed(e);
                }
            });
        jButtonOk.setText("确定");
        jButtonOk.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    jButtonOk_actionPerformed(e);
                }
            });
        getContentPane().add(panelAll);
        panelAll.add(jPanelCenter, java.awt.BorderLayout.CENTER);
        // The message area sits at column 1 and takes all extra space (weights 1.0, fill BOTH),
        // and ipadx 260 and ipady 83 enlarge its minimum size.
        jPanelCenter.add(jScrollPaneMsg,
                         new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(18, 10, 16, 16),
                                                260, 83));
        // The icon sits at column 0 with zero weight and no fill, anchored west, so it keeps its
        // size when the dialog grows.
        jPanelCenter.add(jLabelPic,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(16, 10, 20, 8), 9,
                                                137));
        jScrollPaneMsg.getViewport().add(jTextAreaMsg, null);
        panelAll.add(jPanelAction, java.awt.BorderLayout.SOUTH);
        jPanelAction.add(jPanelSwitch, java.awt.BorderLayout.WEST);
        jPanelSwitch.add(jButtonSwitch, null);
        jPanelAction.add(jPanelCmd, java.awt.BorderLayout.CENTER);
        jPanelCmd.add(jButtonOk, null);
        // The text is filled before centering so the dialog is ready as soon as it is shown.
        setTextAreaMsg();
        toCenter();
    }

    void jButtonSwitch_actionPerformed(ActionEvent e)
    {
        // The count is incremented first because adjustUI and setTextAreaMsg both read its parity.
        switchNum++;
        adjustUI();
        setTextAreaMsg();
        // validate lays out the new size before toCenter reads getSize, so the resized dialog is
        // centered again.
        this.validate();
        toCenter();
        this.repaint();
    }

    void jButtonOk_actionPerformed(ActionEvent e)
    {
        dispose();
    }

    private void toCenter()
    {
        // getLocationOnScreen needs a showing owner. For example, an owner at (100,100) sized
        // 800x600 with a 400x160 dialog gives (100+400-200, 100+300-80) = (300,320). Otherwise the
        // dialog is centered on the screen.
        if (this.getOwner() != null && this.getOwner().isShowing())
        {
            Point offset = this.getOwner().getLocationOnScreen();
            Dimension d = this.getOwner().getSize();
            Dimension d1 = this.getSize();
            Point location = new Point(offset.x + (d.width) / 2 - (d1.width) / 2,
                                       offset.y + (d.height) / 2 - (d1.height) / 2);
            this.setLocation(location);
        } else
        {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension d1 = this.getSize();
            Point location = new Point(d.width / 2 - d1.width / 2,
                                       d.height / 2 - d1.height / 2);
            this.setLocation(location);
        }
    }

    private void adjustUI()
    {
        Dimension pref;
        // An even count gives a compact 400x160 dialog with no scroll border. An odd count gives
        // 600x360 with a lowered bevel for the scrolling trace.
        switch (switchNum % 2)
        {
        case 0:
            jButtonSwitch.setText("详细信息");
            jScrollPaneMsg.setBorder(BorderFactory.createEmptyBorder());
            pref = new Dimension(400, 160);
            this.setSize(pref);
            break;
        case 1:
            jButtonSwitch.setText("主要信息");
            jScrollPaneMsg.setBorder(BorderFactory.
                                     createLoweredBevelBorder());
            jScrollPaneMsg.getViewport().toViewCoordinates(new Point(0, 0));
            pref = new Dimension(600, 360);
            this.setSize(pref);
            break;
        default:
            break;
        }
    }

    private void setTextAreaMsg()
    {
        switch (switchNum % 2)
        {
        case 0:
            // The short view wraps lines. The detail view below turns wrapping off so stack trace
            // lines keep their shape and scroll sideways.
            jTextAreaMsg.setLineWrap(true);
            if (this.msg == null)
            {
                jTextAreaMsg.setText(ex.getMessage());
            } else
            {
                jTextAreaMsg.setText(msg);
            }
            break;
        case 1:
            jTextAreaMsg.setLineWrap(false);
            // The stack trace goes through a PrintWriter over a StringWriter to get it as one
            // string.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            jTextAreaMsg.setText(sw.toString());
            jTextAreaMsg.moveCaretPosition(0); //滚动到最上面
            break;
        default:
            break;
        }
    }

    public static void main(String[] args)
    {
        try
        {
            // The look and feel is set before the dialog is created so its components pick it up.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        ErrorDlg errorDlg = new ErrorDlg();
        // With no showing owner, toCenter has already placed the dialog in the middle of the
        // screen.
        errorDlg.show();
    }
}
