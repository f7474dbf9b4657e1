/*
 * Drives WizardDlg, NavigationWizardDlg and NavigationWizardPanel with recording steps and a
 * recording model, and asserts the exact order of callbacks through the shared log. Each Step
 * appends its name and the callback to log, and verify returns the pass field, so a test can make
 * a step refuse to advance. Buttons are pressed on the event thread. Finish, exit and cancel are
 * only queued, because they open a modal JOptionPane that Dialogs.answer then closes.
 */
package com.callaria.wizard;

import static org.junit.Assert.*;

import com.callaria.swing.util.Dialogs;

import java.awt.*;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;

public class WizardDlgTest {
	StringBuffer log = new StringBuffer();
	/**
	 * Read by every Step's verify; false keeps the wizard on the current step.
	 */
	boolean pass = true;

	class Step extends JPanel implements NavigationWizardable {
		String n;
		Step(String n) { this.n = n; }
		void add(String s) { log.append(n + "." + s + " "); }
		public void setDialog(Window d) {}
		public void setObject(Object o) { add("set" + o); }
		public boolean verify() { add("verify"); return pass; }
		public void beforeNext() { add("beforeNext"); }
		public void afterNext() { add("afterNext"); }
		public void beforeBack() { add("beforeBack"); }
		public void afterBack() { add("afterBack"); }
		public String getWizardName() { return "步骤" + n; }
		public String getWizardDesc() { return n; }
		public Component getWizardUI() { return this; }
	}

	InitableWizardModel model = new InitableWizardModel() {
		public Object getObject() { return "M"; }
		public void excute() { log.append("excute "); }
		public void abort() { log.append("abort "); }
		public void initialize() { log.append("init "); }
	};

	@After
	public void tearDown() throws Exception {
		Dialogs.disposeAll();
	}

	/** 导航中带箭头的当前步骤 */
	String step(Container c) {
		for (Component x : c.getComponents()) {
			String s = x instanceof JLabel ? ((JLabel) x).getText() : x instanceof Container ? step((Container) x) : null;
			if (s != null && s.contains("►"))
				return s.trim();
		}
		return null;
	}

	@Test
	public void nextBackFinishAndExit() throws Exception {
		WizardDlg d = WizardDlg.createDialog(null, new Wizardable[] { new Step("A"), new Step("B") }, model, "向导");
		d.setVisible(true);
		// Clears the callbacks logged while the dialog was built and shown.
		log.setLength(0);
		pass = false;
		// verify fails, so only A.verify is logged and the dialog stays on A.
		Dialogs.press(d, "下一步");
		pass = true;
		Dialogs.press(d, "下一步");
		Dialogs.press(d, "上一步");
		Dialogs.press(d, "下一步");
		Dialogs.click(d, "完    成");
		assertEquals("向导操作成功完成！", Dialogs.answer(JOptionPane.OK_OPTION));
		// Each forward move logs the current step's verify and beforeNext, then the new step's
		// afterNext. Going back logs beforeBack on the current step and afterBack on the previous
		// one, with no verify. Finishing verifies the last step before excute.
		assertEquals("A.verify A.verify A.beforeNext B.afterNext B.beforeBack A.afterBack A.verify A.beforeNext B.afterNext B.verify B.beforeNext excute ",
				log.toString());
		// After OK on the success message the dialog is disposed.
		assertFalse(d.isDisplayable());

		d = WizardDlg.createDialog(null, new Wizardable[] { new Step("A") }, model, "向导");
		log.setLength(0);
		Dialogs.click(d, "退    出");
		// Closing the confirmation leaves the dialog open and logs nothing, as the check of log
		// after the second exit shows.
		Dialogs.answer(JOptionPane.CLOSED_OPTION); // 关闭确认框不算同意
		assertTrue(d.isDisplayable());
		Dialogs.click(d, "退    出");
		Dialogs.answer(JOptionPane.YES_OPTION);
		// Only the confirmed exit calls abort, and no step callback runs.
		assertEquals("abort ", log.toString());
	}

	@Test
	public void navigationFollowsStepAndConfigureNextRestarts() throws Exception {
		NavigationWizardDlg d = NavigationWizardDlg.createDialog(null, new NavigationWizardable[] { new Step("A"), new Step("B") }, model, "导航");
		assertEquals("►步骤A", step(d));
		Dialogs.press(d, "下一步");
		assertEquals("►步骤B", step(d));
		log.setLength(0);
		pass = false; // 当前配置未完成: 留在本步骤
		Dialogs.press(d, "配置下一个");
		assertEquals("►步骤B", step(d));
		assertEquals("B.verify ", log.toString());
		Dialogs.click(d, "取  消");
		Dialogs.answer(JOptionPane.CLOSED_OPTION); // 关闭确认框不算同意
		assertTrue(d.isDisplayable());
		pass = true;
		log.setLength(0);
		Dialogs.press(d, "配置下一个");
		assertEquals("►步骤A", step(d));
		// When configure-next succeeds, the model runs excute and then initialize, and every step
		// gets the model's object. B then also receives true, and the wizard returns to step A.
		assertEquals("B.verify B.beforeNext excute init A.setM B.setM B.settrue A.afterNext ", log.toString());
		// Back at the first step, next is enabled again.
		assertTrue(Dialogs.button(d, "下一步").isEnabled());

		// 只有一步的向导: "配置下一个"一开始就可用
		d = NavigationWizardDlg.createDialog(null, new NavigationWizardable[] { new Step("A") }, model, "导航");
		log.setLength(0);
		Dialogs.press(d, "配置下一个");
		// With one step, A receives only the model's object and no true.
		assertEquals("A.verify A.beforeNext excute init A.setM A.afterNext ", log.toString());
	}

	@Test
	public void panelStepsAndFinishClosesOwner() throws Exception {
		JDialog owner = new JDialog();
		NavigationWizardPanel p = new NavigationWizardPanel(owner, new NavigationWizardable[] { new Step("A"), new Step("B") }, model, null);
		owner.getContentPane().add(p);
		owner.setVisible(true);
		Dialogs.press(p, "下一步");
		assertEquals("►步骤B", step(p));
		Dialogs.press(p, "上一步");
		assertEquals("►步骤A", step(p));
		Dialogs.press(p, "下一步");
		log.setLength(0);
		// The panel's finish label has three spaces, unlike the dialog's four.
		Dialogs.press(p, "完   成");
		assertEquals("B.verify B.beforeNext excute ", log.toString());
		assertTrue(p.isFinish());
		// Finishing the panel disposes its owner dialog.
		assertFalse(owner.isDisplayable());
	}
}
