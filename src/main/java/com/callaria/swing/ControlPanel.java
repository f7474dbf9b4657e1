/*
 * Swing panel that drives a ControlEntity through start, pause, stop and exit buttons and shows
 * the entity's state messages in a colored log with the newest line on top. The constructor first
 * binds the entity and registers a listener that routes each ControlStateEvent into addLog, then
 * jbInit builds the layout. Each button handler calls the matching entity method. Only when that
 * method returns true does the handler switch which buttons are enabled; a false result leaves the
 * buttons as they were and shows an error dialog.
 */
package com.callaria.swing;

import com.callaria.swing.event.ControlListener;
import com.callaria.swing.event.ControlStateEvent;
import com.callaria.utils.DateUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class ControlPanel extends JPanel {
  /**
   * Shared by all panels: one style context and three foreground-only attribute sets that addLog
   * uses, black for info, red for errors and blue for warnings.
   */
  static private StyleContext context = new StyleContext();
  static private AttributeSet asBlack = context.new SmallAttributeSet( new Object[] { StyleConstants.CharacterConstants.Foreground, Color.black } );
  static private AttributeSet asRed = context.new SmallAttributeSet( new Object[] { StyleConstants.CharacterConstants.Foreground, Color.red } );
  static private AttributeSet asBlue = context.new SmallAttributeSet( new Object[] { StyleConstants.CharacterConstants.Foreground, Color.blue } );
  private BorderLayout borderLayout = new BorderLayout();
  private JPanel jPanLog = new JPanel();
  private JPanel jPanAction = new JPanel();
  private JButton jBtnStart = new JButton();
  private JButton jBtnPause = new JButton();
  private JButton jBtnStop = new JButton();
  private JButton jBtnExit = new JButton();
  private JScrollPane jScPLog = new JScrollPane();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JTextPane jTxtLog = new JTextPane();
  private ControlEntity entity = null;
  private static ControlPanel instance = null;
  private JPanel jPanel1 = new JPanel();
  private JLabel jLabLog = new JLabel();
  private JButton jBtnClear = new JButton();
  private BorderLayout borderLayout1 = new BorderLayout();

  /**
   * 构造函数
   * @param entity
   */
  public ControlPanel( ControlEntity entity ) {
    // Binding runs before jbInit, so a null entity throws here before any component is laid out;
    // only exceptions from jbInit are caught and printed.
    this.setControlEntity( entity );
    try {
      jbInit();
    } catch ( Exception ex ) {
      ex.printStackTrace();
    }

  }
  
  private Border border1;
  /**
   * Puts the four action buttons in a row at the top, and below them the log area with a header
   * row holding the label and the clear button. Pause and stop start disabled because nothing is
   * running yet.
   */
  void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder();
    this.setLayout( borderLayout );
    this.setName( "  系统控制  " );
    jBtnStart.setText( "启动" );
    jBtnStart.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        ControlPanel.this.sysStart();
      }
    } );
    jBtnPause.setEnabled( false );
    jBtnPause.setText( "暂停" );
    jBtnPause.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        ControlPanel.this.sysPause();
      }
    } );
    jBtnStop.setEnabled( false );
    jBtnStop.setToolTipText( "" );
    jBtnStop.setText( "停止" );
    jBtnStop.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        ControlPanel.this.sysStop();
      }
    } );
    jBtnExit.setToolTipText( "" );
    jBtnExit.setText( "退出" );
    jBtnExit.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        ControlPanel.this.sysExit();
      }
    } );
    jPanLog.setLayout( borderLayout2 );
    jTxtLog.setToolTipText( "" );
    jTxtLog.setEditable( false );
    jTxtLog.setContentType( "text/plain" );
    // The log pane is pinned to 1024 by 768 in every size setting, so the scroll pane scrolls it
    // rather than stretching it.
    jTxtLog.setPreferredSize( new Dimension( 1024, 768 ) );
    jTxtLog.setMinimumSize( new Dimension( 1024, 768 ) );
    jTxtLog.setMaximumSize( new Dimension( 1024, 768 ) );
    jTxtLog.setSize( new Dimension( 1024, 768 ) );
    jScPLog.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    jPanAction.setBorder( null );
    jPanLog.setBorder( BorderFactory.createEtchedBorder() );
    jLabLog.setToolTipText( "" );
    jLabLog.setText( "系统状态日志:" );
    jBtnClear.setPreferredSize( new Dimension( 59, 25 ) );
    jBtnClear.setText( "清除" );
    jBtnClear.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        jBtnClear_actionPerformed( e );
      }
    } );
    jPanel1.setLayout( borderLayout1 );
    this.add( jPanLog, BorderLayout.CENTER );
    jPanLog.add( jScPLog, BorderLayout.CENTER );
    jPanLog.add( jPanel1, BorderLayout.NORTH );
    jPanel1.add( jBtnClear, BorderLayout.EAST );
    jPanel1.add( jLabLog, BorderLayout.CENTER );
    jScPLog.getViewport().add( jTxtLog, null );
    this.add( jPanAction, BorderLayout.NORTH );
    jPanAction.add( jBtnStart, null );
    jPanAction.add( jBtnPause, null );
    jPanAction.add( jBtnStop, null );
    jPanAction.add( jBtnExit, null );
  }

  private void setControlEntity( ControlEntity entity ) {
    if ( entity == null )
      throw new NullPointerException();
    this.entity = entity;
    // Every state event from the entity becomes a log line built from the event's level and
    // message.
    entity.addControlListener( new ControlListener() {
      public void controlStatetChanged( ControlStateEvent event ) {
        ControlPanel.this.addLog( event.getLevel(), event.getStateMsg() );

      }
    } );
    // The pause button is hidden, not removed, so sysPause can still be called directly.
    if ( !entity.isSupportPause() )
      jBtnPause.setVisible( false );
  }

  /**
   * Inserts each line at offset 0, so the newest entry sits on top. For example,
   * addLog(ControlStateEvent.WARNING, "x") puts a blue line of the warning tag, the current time,
   * "x" and CRLF above all earlier lines. Levels other than ERROR, WARNING and INFO add nothing,
   * and a BadLocationException is swallowed.
   */
  public void addLog( int type, String log ) {
    try {
      if ( type == ControlStateEvent.ERROR ) {
        jTxtLog.getDocument().insertString( 0, "<错误> " + DateUtil.getNowTime() + " " + log + "\r\n", asRed );
      } else if ( type == ControlStateEvent.WARNING ) {
        jTxtLog.getDocument().insertString( 0, "<警告> " + DateUtil.getNowTime() + " " + log + "\r\n", asBlue );
      } else if ( type == ControlStateEvent.INFO ) {
        jTxtLog.getDocument().insertString( 0, "<信息> " + DateUtil.getNowTime() + " " + log + "\r\n", asBlack );
      }
    } catch ( BadLocationException e ) {

    }
  }

  /**
   * Puts the buttons into the stopped state, logs an error line and then shows a blocking message
   * dialog.
   */
  private void fireSysStop() {
    jBtnStart.setEnabled( true );
    jBtnPause.setEnabled( false );
    jBtnStop.setEnabled( false );
    addLog( ControlStateEvent.ERROR, "系统因为异常停止运行,请重新启动!" );
    JOptionPane.showMessageDialog( this, "系统因为异常已经停止运行,请重新启动!" );
  }

  /**
   * Only a true result from the entity moves the buttons into the running state: start off, pause
   * and stop on.
   */
  public void sysStart() {
    if ( !chkEntity() )
      return;
    if ( entity.sysStart() ) {
      jBtnStart.setEnabled( false );
      jBtnPause.setEnabled( true );
      jBtnStop.setEnabled( true );
    } else {
      JOptionPane.showMessageDialog( this, "系统启动失败,请浏览系统日志或重试!", "启动错误", JOptionPane.ERROR_MESSAGE );
    }
  }

  public void sysPause() {
    if ( !chkEntity() )
      return;
    // After a successful pause, start is enabled again to resume, and stop stays available.
    if ( entity.sysPause() ) {
      jBtnStart.setEnabled( true );
      jBtnPause.setEnabled( false );
      jBtnStop.setEnabled( true );
    } else {
      JOptionPane.showMessageDialog( this, "系统暂停失败,请浏览系统日志或重试!", "暂停错误", JOptionPane.ERROR_MESSAGE );
    }
  }

  public void sysStop() {
    if ( !chkEntity() )
      return;
    // A successful stop returns the buttons to their initial state.
    if ( this.entity.sysStop() ) {
      jBtnStart.setEnabled( true );
      jBtnPause.setEnabled( false );
      jBtnStop.setEnabled( false );
    } else {
      JOptionPane.showMessageDialog( this, "系统停止失败,请浏览系统日志或重试!", "停止错误", JOptionPane.ERROR_MESSAGE );
    }
  }

  public void sysExit() {
    // With OK_CANCEL_OPTION, OK returns 0, which equals YES_OPTION, so the check passes for OK;
    // cancel or closing the dialog does nothing.
    int yes = JOptionPane.showConfirmDialog( this, "您真的退出该系统吗?", "是否退出?", JOptionPane.OK_CANCEL_OPTION );
    if ( yes == JOptionPane.YES_OPTION ) {
      if ( this.chkEntity() ) {
        // The entity gets its exit call before System.exit ends the JVM with status 0.
        this.entity.sysExit();
      }
      System.exit( 0 );
    }
  }

  /**
   * Guard used by each entity action; it logs an error and returns false when no entity is bound.
   */
  private boolean chkEntity() {
    if ( this.entity == null ) {
      this.addLog( ControlStateEvent.ERROR, "控制面板没有设置受控实体......" );
      return false;
    } else {
      return true;
    }
  }

  void jBtnClear_actionPerformed( ActionEvent e ) {
    // Clearing replaces the whole document; later addLog calls still insert at offset 0.
    this.jTxtLog.setText( "" );
  }
}
