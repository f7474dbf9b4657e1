package com.callaria.wizard;

import java.awt.Window;

/**
 * 描述如何实现一个对话框模式的Wizard步骤
 */
public interface Wizardable {

    /**
     * 设置该向导步骤所在的对话框
     * @param d 对话框
     */
    public void setDialog(Window d);

    /**
     * 设置数据模型
     * @param o
     */
    public void setObject(Object o);

    /**
     * 验证当前向导步骤。如果本步骤本验证通过，则返回true(此时向导将进入下一步骤)，否则，返回false
     * @throws Exception
     * @return boolean 验证是否通过
     */
    public boolean verify() throws Exception;

    /**
     * 当离开当前向导步骤进入下一步骤时，执行本功能；如果抛出异常，本步骤本离开操作本身也将被中止掉
     * @throws Exception
     */
    public void beforeNext() throws Exception;

    /**
     * 当进入下一向导步骤之后，本功能将被触发执行
     * @throws Exception
     */
    public void afterNext() throws Exception;

    /**
     * 当离开当前向导步骤返回前一步骤时，本功能将被执行
     * @throws Exception
     */
    public void beforeBack() throws Exception;

    /**
     * 当返回前一向导步骤之后，本功能被触发执行
     * @throws Exception
     */
    public void afterBack() throws Exception;
}
