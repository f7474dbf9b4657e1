/*
 * Swing panel that lets a user view and edit a DES-encrypted agent configuration file as plain
 * text, guarded by a password whose JCrypt hash is kept in a separate properties file. Loading
 * asks for the password, compares its hash with the stored one, decrypts the file into the text
 * area, and only then enables saving. Saving encrypts the text area back into the same file and
 * then clears the text area. The set-password button runs a dialog loop that checks the old
 * password and two matching new entries before storing the new hash.
 */
package com.callaria.swing;

import com.callaria.acp.agent.security.AgentKeyMaker;
import com.callaria.security.CryptoUtil;
import com.callaria.utils.JCrypt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 通用的代理配置面板
 */
public class ConfigPanel extends JPanel {
	/**
	 * 要编辑的配置文件名
	 */
	private String fileName = null;
	
	/**
	 * 记录登录密码的文件
	 */
	private String editableFile = "./conf/agent/confeditable.properties";
	
	/**
	 * 文件密钥
	 */
	private String fileSecretKey = "";
	
	/**
	 * This becomes the component name, which ControlFrame shows as the tab label.
	 */
	private String title = "  代理配置  ";
	
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanelEdit = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel jPanelAction = new JPanel();
	private JButton jButtonLoad = new JButton();
	private JButton jButtonSave = new JButton();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTextArea jTextAreaEdit = new JTextArea();
	private JButton jButtonSetpwd = new JButton();
	private JLabel jLabel1 = new JLabel();
	
	public ConfigPanel(String fileName) {
		super();
		this.fileName = fileName;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The password button is hidden when supportPass is false; the one-argument constructor leaves
	 * it visible.
	 */
	public ConfigPanel(String title, String fileName, boolean supportPass) {
		super();
		this.title = title;
		this.fileName = fileName;
		try {
			jbInit();
			jButtonSetpwd.setVisible(supportPass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method jbInit.
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.setName(title);
		jPanelEdit.setLayout(borderLayout2);
		jPanelAction.setPreferredSize(new Dimension(10,40));
		jButtonLoad.setText("查看配置");
		jButtonLoad.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				jButtonLoad_actionPerformed(e);
			}
		});
		jButtonSave.setText("保存配置");
		jButtonSave.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				jButtonSave_actionPerformed(e);
			}
		});
		jButtonSetpwd.setText("设置密码");
		jButtonSetpwd.addActionListener(new java.awt.event.ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				jButtonSetpwd_actionPerformed(e);
			}
		});
		jLabel1.setText("代理配置文件：");
		jPanelEdit.setBorder(BorderFactory.createEtchedBorder());
		this.add(jPanelEdit, BorderLayout.CENTER);
		jPanelEdit.add(jScrollPane1, BorderLayout.CENTER);
		jPanelEdit.add(jLabel1, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(jTextAreaEdit, null);
		this.add(jPanelAction, BorderLayout.NORTH);
		jPanelAction.add(jButtonLoad, null);
		jPanelAction.add(jButtonSave, null);
		jPanelAction.add(jButtonSetpwd, null);
		// Saving stays disabled until a load succeeds, so an empty text area cannot be written
		// over the encrypted file.
		jButtonSave.setEnabled(false);
	}

	void jButtonLoad_actionPerformed(ActionEvent e) {
		try {
			// A cancelled dialog, an empty entry or a wrong password stops here without loading;
			// only a failure to read the password file shows the error dialog.
			boolean isok = checkUserEditSecret();
			if(!isok)
				return;
		}catch(IOException ex){
			JOptionPane.showMessageDialog(
				this, 
				"获取用户密码文件时出现错误！",
				"错误",
				JOptionPane.INFORMATION_MESSAGE );
			ex.printStackTrace();
			return;
		}
		try{ 
			openFileBySecretKey();
			jButtonSave.setEnabled(true);
		}catch(IOException ex){
			ex.printStackTrace();
			JOptionPane.showMessageDialog(
				this, 
				"装载文件时出现错误。",
				"错误",
				JOptionPane.ERROR_MESSAGE );
		}catch(Exception ex){
			// Other exceptions, such as the one thrown when fileName is null, get the
			// file-not-found message.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(
				this, 
				"未找到装载的文件名。",
				"错误",
				JOptionPane.ERROR_MESSAGE );
		}
	}

	void jButtonSave_actionPerformed(ActionEvent e) {
		int result =
			JOptionPane.showConfirmDialog(
				this,
				"确定保存当前的配置文件吗？请仔细检查各项内容。",
				"提示",
				JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			try {
				saveFileBySecretKey();
				JOptionPane.showMessageDialog(
					this,
					"配置信息成功保存到文件，要使当前配置生效，请重新启动代理。",
					"提示",
					JOptionPane.INFORMATION_MESSAGE);
				// The text area is cleared and saving is disabled, so any further edit needs
				// another load and password check.
				jTextAreaEdit.setText("");
				jButtonSave.setEnabled(false);
			} catch (IOException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(
					this,
					"保存配置文件信息时出现错误。",
					"错误",
					JOptionPane.ERROR_MESSAGE);
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(
					this,
					"未找到文件的保存路径。",
					"错误",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	void jButtonSetpwd_actionPerformed(ActionEvent e){
		String newSecret = showPasswordEditDialog();
		// Null means the user cancelled or closed the dialog.
		if(newSecret != null){
			saveSecretToFile(newSecret);
		}
	}

	private boolean checkUserEditSecret() throws IOException{
		String secret = null;
		Object msg[] = new Object[6];
		msg[0] = "请输入密码:";
		msg[1] = new JPasswordField("");

		String options[] = new String[] { "确定", "取消"};

		int result =
			JOptionPane.showOptionDialog(
			this,
				msg,
				"设置新密码",
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);

		// showOptionDialog returns the index of the chosen option, and index 0 (确定) has the same
		// value as OK_OPTION; closing the window returns CLOSED_OPTION and is treated as cancel.
		if (result == JOptionPane.OK_OPTION){
			char[] pwd = ((JPasswordField)msg[1]).getPassword();
			secret = new String(pwd).trim();
			// A blank entry is refused without a message.
			if(secret == null || secret.trim().equals("")){
				return false;
			}
			try{
				String fileSecret = getSecretFromFile();
				// The entry goes through JCrypt.crypt with the same fixed first argument that
				// saveSecretToFile uses, and the result is compared with the stored hash.
				if(fileSecret.equals(JCrypt.crypt("gt",secret)))
					return true;
				else{
					JOptionPane.showMessageDialog(
					this,
					"你输入的密码不正确！",
					"错误",
					JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}catch(IOException ex){
				throw ex;
			}
		}else {
			return false;
		}
	}

	/**
	 * Reads fileName as plain text into the text area, ending every line with a newline; a null
	 * fileName throws a plain Exception so callers can tell it apart from I/O failures.
	 */
	private void openFile() throws IOException, Exception{
		try{
			if(fileName != null) {
				File file = new File(fileName);
				FileReader in = new FileReader(file);
				BufferedReader bufReader = new BufferedReader(in);
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = bufReader.readLine()) != null) {
					sb.append(line + "\n");
				}
				jTextAreaEdit.setText(sb.toString());
				in.close();
				in = null;
				bufReader.close();
				bufReader = null;
			}else {
				throw new Exception("未知的配置文件路径。");
			}
		}catch(IOException e){
			throw e;
		}			
	}
	
	/**
	 * Decrypts with the DES key from AgentKeyMaker and rebuilds the text line by line, so each
	 * line, including the last one, gains a trailing newline.
	 */
	private void openFileBySecretKey() throws IOException, Exception{
		try{
			if(fileName != null) {
				File file = new File(fileName);
				
				BufferedReader bufreader = new BufferedReader(
								CryptoUtil.decryptReader(
									file, 
									"DES", 
									AgentKeyMaker.getAcpDESKey("DES")
								)
							);
											
				try{
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = bufreader.readLine()) != null) {
						sb.append(line + "\n");
					}
					jTextAreaEdit.setText(sb.toString());
				}finally{
					// Closing in finally releases the decrypting stream even if reading fails.
					bufreader.close();
				}
		}else {
			throw new Exception("未知的配置文件路径。");
		}
	}catch(IOException e){
		throw e;
	}    
}

	/**
	 * Writes the text area to fileName unencrypted, replacing its contents.
	 */
	private boolean saveFile()throws IOException, Exception{
		if(fileName == null) {
				throw new Exception("未知文件存储路径。");
		}
		try {
			File file = new File(fileName);
			FileWriter out = new FileWriter(file);	
			String text = jTextAreaEdit.getText();
			out.write(text);
			out.close();
			out = null;			
			file = null;
			return true;
		}catch (IOException e){
			throw e;
		}					
	}

	/**
	 * Encrypts with the same DES key used for loading, so openFileBySecretKey can read back what
	 * is saved here.
	 */
	private boolean saveFileBySecretKey()throws IOException, Exception{
		if(fileName == null) {
			throw new Exception("未知文件存储路径。");
		}
		try {
			File file = new File(fileName);
			BufferedWriter bufwriter = new BufferedWriter(
										CryptoUtil.encryptWriter(
										file,
										"DES",
										AgentKeyMaker.getAcpDESKey("DES")
										)
									);	
			String text = jTextAreaEdit.getText();
			try{
				bufwriter.write(text);
			}finally{
				bufwriter.close();
			}
			bufwriter = null;			
			file = null;
			return true;
		}catch (IOException e){
			throw e;
		}					
	}
		
	private String getSecretFromFile() throws IOException{
		String oldpwd = null;
		
		try{
			Properties prop = new Properties();
			// A missing password key yields an empty string, while a missing file raises
			// IOException to the caller.
			prop.load(new FileInputStream(new File(editableFile)));
			oldpwd = prop.getProperty("password");
			if(oldpwd == null) oldpwd = "";
			
			return oldpwd;
		}catch(IOException ex){
			throw ex;
		}
	}
	
	private void saveSecretToFile(String newSecret){
			// An IOException while writing is caught and not reported to the user.
			try {
				File file = new File(editableFile);
				// An existing read-only file is deleted first so the new FileOutputStream can
				// replace it.
				if(file.isFile() && !file.canWrite())
					file.delete();
				
				Properties prop = new Properties();
				// Only the hash is stored, made with the same fixed first argument used by both
				// password checks.
				prop.setProperty("password",JCrypt.crypt("gt",newSecret));
				FileOutputStream otm = new FileOutputStream(new File(editableFile));
				prop.store(otm,"The Secret Key of Edit Config file.");
				otm.close();
			}catch(IOException ex){
			}
	}

	/**
	 * Returns the stored hash, not a plain password, or null if the password file could not be
	 * read.
	 */
	public String getSecretKey(){
		String fileSecret = null;

		try{
			fileSecret = getSecretFromFile();
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return fileSecret;		
	}
	
	private String showPasswordEditDialog(){
			String newpwd = null;
			// The same array with its three password fields is reused on every pass, so entries
			// stay filled in when the dialog reappears after a failed check.
			Object msg[] = new Object[6];
			msg[0] = "请输入旧密码:";
			msg[1] = new JPasswordField("");
			msg[2] = "请输入新密码：";
			msg[3] = new JPasswordField("");
			msg[4] = "请再次输入新密码：";
			msg[5] = new JPasswordField("");

			String options[] = new String[] { "确定", "取消"};

			int result;
			boolean isSeted = false;
			
			// Repeats until checkPasswordSet accepts the entries or the user cancels or closes the
			// dialog.
			while(!isSeted){
				result =JOptionPane.showOptionDialog(
											this, 
											msg, 
											"设置新密码", 
											JOptionPane.DEFAULT_OPTION, 
											JOptionPane.WARNING_MESSAGE, 
											null,
											options, 
											options[0]);
		
				if (result == JOptionPane.OK_OPTION){
					char[] oldpwd = ((JPasswordField)msg[1]).getPassword();
					char[] newpwd1 = ((JPasswordField)msg[3]).getPassword();
					char[] newpwd2 = ((JPasswordField)msg[5]).getPassword();
					String oldstr = new String(oldpwd).trim();
					String newstr1 = new String(newpwd1).trim();
					String newstr2 = new String(newpwd2).trim();
					isSeted = checkPasswordSet(oldstr, newstr1, newstr2);
					// newpwd is set even when the check fails, but the loop then shows the dialog
					// again, so only an accepted value, or null on cancel, is returned.
					newpwd = newstr1;
				}else {
					// 取消时不返回之前未通过校验的密码
					newpwd = null;
					isSeted = true;
				}
			}
			return newpwd;
	}
	
	private boolean checkPasswordSet(String oldpwd, String newpwd1, String newpwd2){
		if(oldpwd == null || newpwd1 == null || newpwd2 == null){
			JOptionPane.showMessageDialog(
						this, 
						"输入的密码不能为空！",
						"提示",
						JOptionPane.ERROR_MESSAGE );
			return false;
		}
		String cryptPwd = JCrypt.crypt("gt",oldpwd);
		String filePwd = null;
		try{
			// If the file cannot be read, filePwd stays null and the old-password comparison below
			// fails.
			filePwd = getSecretFromFile();
		}catch(IOException ex){
			ex.printStackTrace();
		}
		if(!cryptPwd.equals(filePwd)){
			JOptionPane.showMessageDialog(
						this, 
						"输入的旧密码不正确！",
						"提示",
						JOptionPane.ERROR_MESSAGE );
			return false;
		}
		if(!newpwd1.equals(newpwd2)){
			JOptionPane.showMessageDialog(
						this, 
						"两次输入的密码不一致！",
						"提示",
						JOptionPane.ERROR_MESSAGE );
			return false;
		}
		
		// Lengths are counted after trimming; for example, "  ab  " becomes "ab" with length 2 and
		// is rejected.
		if(newpwd1.length() < 3){
			JOptionPane.showMessageDialog(
						this, 
						"输入的密码过短，至少需要三个字符！",
						"提示",
						JOptionPane.ERROR_MESSAGE );
			return false;
		}

		return true;
	}
}
