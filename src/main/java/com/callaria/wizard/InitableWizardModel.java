package com.callaria.wizard;

/**
 * 可初始化向导模型
 */
public interface InitableWizardModel extends WizardModel {

	/**
	 * 初始化向导模型
	 */
	void initialize();
}
