package com.callaria.wizard;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Window;

/**
 * 描述Wizard步骤控制接口
 */
public interface WizardFlowable {
    /**
     * 设置对话框
     * @param d 对话框窗体
     */
    public void setDialog(Window d);

    /**
     * 设置流程模型
     * @param o 对话框模型
     */
    public void setModel(WizardModel o);

    /**
     * 设置卡布局
     * @param card 卡布局
     */
    public void setCardLayout(CardLayout card);

    /**
     * 设置卡布局组件
     * @param container 卡布局组件
     */
    public void setContainer(Container container);

    /**
     * 增加Wizard步骤
     * @param d 步骤对象
     */
    public void addWizard(Wizardable d);

    /**
     * 回退前一步骤
     * @throws Exception
     * @return boolean 操作是否合法
     */
    public boolean previousWizard() throws Exception;

    /**
     * 转入后一步骤
     * @throws Exception
     * @return boolean 操作是否合法
     */
    public boolean nextWizard() throws Exception;

    /**
     * 是否处于第一步骤
     * @return boolean 是否第一步骤
     */
    public boolean isFirst();

    /**
     * 是否处于最后步骤
     * @return boolean 是否最后步骤
     */
    public boolean isLast();

    /**
     * 开始步骤
     * @throws Exception
     */
    public void begin() throws Exception;

    /**
     * 完成操作
     * @throws Exception
     * @return boolean 操作是否合法
     */
    public boolean complete() throws Exception;

    /**
     * 退出向导步骤
     * @throws Exception
     */
    public void abort() throws Exception;
}
