package com.callaria.wizard;

import java.awt.Component;

/**
 * <p>
 * Description:包含名称，描述的向导接口
 * </p>
 */

public interface NavigationWizardable extends Wizardable {
	/**
	 * 获取向导名称
	 * 
	 * @return 向导名称
	 */
	public String getWizardName();

	/**
	 * 获取向导描述
	 * 
	 * @return 向导描述
	 */
	public String getWizardDesc();

	/**
	 * 获取向导面板
	 * 
	 * @return 面板组件
	 */
	public Component getWizardUI();
}
