/*
 * Drives a wizard made of Wizardable steps shown as cards in a CardLayout container, and keeps a
 * current-step index in line with the visible card. Steps are registered in order through
 * addWizard, and each one receives the dialog and the model's object at that moment. begin shows
 * the first card. nextWizard and previousWizard move the index and the card together and call the
 * step hooks around each move. complete verifies the current step and runs the model's action,
 * while abort hands off to the model.
 */
package com.callaria.wizard;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

/**
 * Wizard步骤控制的具体实现类
 */
public class WizardFlowImpl implements WizardFlowable {
    //Wizard步骤所在的对话框
    Window dlg;

    //Wizard流程的模型
    WizardModel model;

    //Wizard步骤事件向量
    Vector wizards = new Vector();

    //当前所在步骤
    int curIndex = 0;

    //卡布局类
    CardLayout card;

    //卡布局的组件
    Container container;

    /**
     * 构造函数
     * @param dlg 对话框窗体
     * @param model 流程的模型
     */
    public WizardFlowImpl(Window dlg, WizardModel model, CardLayout card, Container container) {
        this.setDialog(dlg);
        this.setModel(model);
        this.setCardLayout(card);
        this.setContainer(container);
    }

    /**
     * 设置对话框窗体
     * @param dlg 对话框
     */
    public void setDialog(Window dlg) {
        this.dlg = dlg;
    }

    /**
     * 设置卡布局
     * @param card 卡布局对象
     */
    public void setCardLayout(CardLayout card) {
        this.card = card;
    }

    /**
     * 设置卡布局的组件
     * @param container 卡布局组件
     */
    public void setContainer(Container container) {
        this.container = container;
    }

    /**
     * 设置流程的模型
     * @param model 对话框模型
     */
    public void setModel(WizardModel model) {
        this.model = model;
    }

    /**
     * 增加一个向导步骤
     * @param d 向导步骤对象
     */
    public void addWizard(Wizardable d) {
        // The list order must match the order of the cards in the container, because moves change
        // the index and the card by exactly one position each.
        wizards.addElement(d);
        // The dialog and the model object are passed on only when a step is registered, so steps
        // added earlier keep the values that were current at that time.
        d.setDialog(dlg);
        d.setObject(model.getObject());
    }

    /**
     * 回到前一向导步骤
     * @throws Exception
     * @return boolean 回退操作是否有效
     */
    public boolean previousWizard() throws Exception {
        if (wizards.size() == 0)
            throw new Exception("没有向导步骤！");

        if (isFirst())
            return false;

        ((Wizardable)wizards.elementAt(curIndex)).beforeBack();
        // The index is moved before the card, so afterBack runs on the step that has just become
        // visible.
        curIndex--;
        card.previous(container);

        ((Wizardable)wizards.elementAt(curIndex)).afterBack();
        return true;
    }

    /**
     * 转入下一向导步骤
     * @throws Exception
     * @return boolean 转入下一步骤操作是否有效
     */
    public boolean nextWizard() throws Exception {
        if (wizards.size() == 0)
            throw new Exception("没有向导步骤！");

        if (isLast())
            return false;

        // A step that fails verification blocks the move without running beforeNext, and both the
        // index and the card stay where they are.
        if (!((Wizardable)wizards.elementAt(curIndex)).verify())
            return false;

        ((Wizardable)wizards.elementAt(curIndex)).beforeNext();
        // If beforeNext throws, this line is never reached, so neither the index nor the card
        // moves.
        curIndex++;
        card.next(container);

        ((Wizardable)wizards.elementAt(curIndex)).afterNext();
        return true;
    }

    /**
     * 是否处于第一个向导步骤
     * @return boolean 是否在第一步骤
     */
    public boolean isFirst() {
        // An empty wizard counts as both first and last.
        if (wizards.size() == 0)
            return true;

        if (curIndex == 0)
            return true;
        else
            return false;
    }

    /**
     * 是否处于最后一个向导步骤
     * @return boolean 是否在最后步骤
     */
    public boolean isLast() {
        if (wizards.size() == 0)
            return true;

        // With three steps, for example, the last step is at index 2.
        if (curIndex == wizards.size() - 1)
            return true;
        else
            return false;
    }

    /**
     * 开始向导流程
     * @throws Exception
     */
    public void begin() throws Exception {
        if (wizards.size() == 0)
            throw new Exception("没有向导步骤！");

        // afterNext runs on step 0 as if it had just been entered, and the index is reset, so
        // calling begin again after moving through the wizard returns it to the start.
        card.first(container);

        ((Wizardable)wizards.elementAt(0)).afterNext();

        curIndex = 0;
    }

    /**
     * 完成向导步骤，并运行完成动作
     * @throws Exception
     * @return boolean 完成动作是否成功
     */
    public boolean complete() throws Exception {
        // Completion does not check isLast, so it can finish from any step. With no steps,
        // elementAt throws here.
        if (!((Wizardable)wizards.elementAt(curIndex)).verify())
            return false;
        ((Wizardable)wizards.elementAt(curIndex)).beforeNext();
        // The model's action runs only after the current step has verified and its beforeNext has
        // returned normally.
        model.excute();
        return true;
    }

    /**
     * 退出向导步骤，并运行退出动作
     * @throws Exception
     */
    public void abort() throws Exception {
        model.abort();
    }
}
