/*
 * Builds a panel that shows the running product's name, a trial or licensee notice and a table of
 * its licensed modules. The product comes from the ApplicationManager singleton when the panel is
 * created. jbInit lays out fixed-position labels and the table, and initInfo then overwrites the
 * label texts from resource strings and from the product's license state. The nested table model
 * copies the product's components and maps each one to a name, IP and point-count column.
 */
package com.callaria.core;

import com.callaria.acp.resource.ResMgr;
import com.callaria.acp.resource.SysProp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * the panel to display the license info.
 */
public class LicenseInfoPanel extends JPanel {

	/**
	 * Must stay declared above jTabCompInfo: field initializers run in textual order, and the
	 * table model's constructor reads prod, which would still be null if this line moved below it.
	 */
	private Product prod = ApplicationManager.getInstance().getProduct();

	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanProd = new JPanel();
	private JPanel jPanComp = new JPanel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JTable jTabCompInfo = new JTable(new ComponentsTableModel(this));
	private TitledBorder titledBorder1;
	private JLabel jLabEnName = new JLabel();
	private JLabel jLabCnName = new JLabel();
	private JLabel jLabTip = new JLabel();

	public LicenseInfoPanel() {
		try {
			jbInit();
			initInfo();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		this.setLayout(borderLayout1);
		jPanComp.setBorder(titledBorder1);
		jPanComp.setLayout(borderLayout2);
		jPanProd.setPreferredSize(new Dimension(10, 100));
		jPanProd.setRequestFocusEnabled(true);
		jPanProd.setToolTipText("");
		// With a null layout the labels are placed by setBounds alone, so the fixed preferred
		// height of 100 is what reserves room for them in the NORTH slot.
		jPanProd.setLayout(null);
		titledBorder1.setTitle("模块注册信息");
		jLabEnName.setFont(new Font("Dialog", Font.BOLD, 16));
		jLabEnName.setForeground(SystemColor.activeCaption);
		jLabEnName.setToolTipText("");
		jLabEnName.setText("Acme IT-View Express 2.3");
		jLabEnName.setBounds(new Rectangle(14, 6, 383, 30));
		jLabCnName.setFont(new Font("Dialog", Font.PLAIN, 14));
		jLabCnName.setToolTipText("");
		jLabCnName.setHorizontalAlignment(SwingConstants.CENTER);
		jLabCnName.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabCnName.setText("IT系统集中运行监控");
		jLabCnName.setBounds(new Rectangle(16, 42, 379, 17));
		jLabTip.setText("当前的版本为未注册版，请尽快注册！");
		jLabTip.setBounds(new Rectangle(14, 72, 380, 19));
		this.add(jPanProd, BorderLayout.NORTH);
		this.add(jPanComp, BorderLayout.CENTER);
		jPanComp.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTabCompInfo, null);
		jPanProd.add(jLabEnName, null);
		jPanProd.add(jLabTip, null);
		jPanProd.add(jLabCnName, null);
	}

	private void initInfo() {
		/* set the product info string */
		String version = SysProp.getVersion();
		String enName = ResMgr.getResource("coss.sys.enproductname", "Broadview Coss ${version}");
		// The pattern escapes $ and the braces so the literal ${version} is matched; for example
		// "Name ${version}" with version 2.4 becomes "Name 2.4".
		enName = enName.replaceAll("\\$\\{version\\}", version);
		jLabEnName.setText(enName);
		jLabCnName.setText(ResMgr.getResource("coss.sys.sysname.cn", ""));
		/* get the trial time left */
		if (prod.isTrial()) {
			// The <html> prefix makes the label render the font tags, which show the remaining
			// trial days in red; getSpareDay also resets the product's last run time.
			jLabTip
					.setText(new StringBuffer("<html>当前的版本为未注册版，还有<font color=#ff0000>").append(
							prod.getSpareDay()).append("</font>天的试用期，请尽快注册！").toString());
		}
		else {
			jLabTip.setText(new StringBuffer("<html>授权给:<font color=#0000ff>").append(
					prod.getLicensee()).append("</font>   谢谢注册！").toString());
		}
		jTabCompInfo.setRowHeight(20);
	}

	/**
	 * 组件信息表的数据。
	 */
	private static final class ComponentsTableModel extends AbstractTableModel {
		private String[] colnames;
		private List comps;

		public ComponentsTableModel(LicenseInfoPanel panel) {
			this.colnames = new String[] { "模块名", "授权IP地址", "授权点数" };
			// Copied once into a list so rows have a fixed index order; components added to the
			// product later do not appear in the table.
			comps = new ArrayList(panel.prod.getComponents());
		}

		public int getRowCount() {
			return comps.size();
		}

		public int getColumnCount() {
			return colnames.length;
		}

		public Class getColumnClass(int columnIndex) {
			if (columnIndex == 2) {
				return Integer.class;
			}
			return super.getColumnClass(columnIndex);
		}

		public String getColumnName(int column) {
			if (column >= 0 && column < colnames.length) {
				return colnames[column];
			}
			return "未知列";
		}

		public Object getValueAt(int row, int column) {
			Component comp = (Component) comps.get(row);
			switch (column) {
				case 0 : return comp.getCompName();
				case 1 : {
					String ip = comp.getIpAddr();
					if (Component.UNLIMITED.equals(ip)) {
						return "无限制";
					}
					return ip;
				}
				case 2 : {
					int point = comp.getPoint();
					// A point count of -1 is shown as the unlimited text instead of a number.
					if (point == -1) {
						return "无限制";
					}
					return new Integer(point);
				}
			}
			// Columns outside 0 to 2 yield a blank placeholder object.
			return new Object();
		}
	}
}
