/*
 * Main window that shows a description line above a tabbed pane. The ControlPanel is the first
 * tab, and any extra panels follow, each labelled by its component name. Closing the window is
 * intercepted: on Windows the frame is only hidden and the tray icon is synchronised. Elsewhere
 * the user is asked to confirm, after which the control panel's system is stopped and the JVM
 * exits.
 */
package com.callaria.swing;

import com.callaria.acp.agent.trayicon.AgentTrayIcon;
import com.callaria.swing.util.WinUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于显示系统的运行情况，并提供开始、暂停和停止系统的功能
 *
 */
public class ControlFrame extends JFrame {
    private static final Log logger = LogFactory.getLog(ControlFrame.class);
    ControlPanel cp = null;
    JPanel[] panels = null;
    JPanel center = new JPanel();
    JLabel desc = new JLabel();
    JTabbedPane tabs = new JTabbedPane();
    
    /**
     * 
     * @param title 窗口名称
     * @param description 系统描述
     * @param cp
     * @param otherPanels
     */
    public ControlFrame(String title, String description, ControlPanel cp, JPanel[] otherPanels) {
        super(title);
        // The icon is loaded from trademark16.gif, found on the classpath beside this class.
        this.setIconImage(Toolkit.getDefaultToolkit().createImage(ControlFrame.class.getResource(
                "trademark16.gif")));
        this.cp = cp;
        this.panels = otherPanels;
        this.setSize(600, 400);
        center.setLayout(new BorderLayout());
        this.desc.setText(description);
        this.desc.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.desc.setHorizontalAlignment(JLabel.CENTER);
        this.desc.setPreferredSize(new Dimension(0, 30));
        this.getContentPane().add(this.center);
        this.center.add(this.desc, BorderLayout.NORTH);
        this.center.add(this.tabs, BorderLayout.CENTER);
        this.tabs.addTab(cp.getName(), cp);
        // A null array adds no extra tabs, and the empty border replaces each panel's own border
        // inside its tab.
        for (int i = 0; panels != null && i < panels.length; i++) {
            panels[i].setBorder(BorderFactory.createEmptyBorder());
            tabs.addTab(panels[i].getName(), panels[i]);
        }
        // Centring comes after setSize so that it uses the final 600x400 dimensions.
        WinUtil.toCenter(this);
    }
    
    /**
     * 返回<code>cp</code>
     * @return cp
     */
    public ControlPanel getControlPanel() {
        return cp;
    }
    
    protected void processWindowEvent(WindowEvent e) {
        // os.name is read on every window event; the match is case-insensitive, so any name
        // containing WIN takes the hide-to-tray path.
        String sys = System.getProperty("os.name");
        if (logger.isDebugEnabled()) {
            logger.debug(sys);
        }
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (sys.toUpperCase().indexOf("WIN") != -1) {
                this.setVisible(false);
                //将控制套运行起来
                AgentTrayIcon.getInstance().synTrayIcon();
                return;
            }
            int yes = JOptionPane.showConfirmDialog(this, "您真的退出该系统吗?", "是否退出?",
                                                    JOptionPane.OK_CANCEL_OPTION);
            if (yes == JOptionPane.OK_OPTION) {
                // JFrame applies its default close handling before sysStop and System.exit run.
                super.processWindowEvent(e);
                cp.sysStop();
                System.exit(0);
            }
            // A declined confirmation returns without calling super, so the window stays open.
            return;
        }
        // Events other than closing get normal JFrame handling.
        super.processWindowEvent(e);
    }
    
    /**
     * Only sets the system look and feel; no frame is created here.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
