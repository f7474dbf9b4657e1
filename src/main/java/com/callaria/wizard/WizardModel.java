package com.callaria.wizard;

/**
 *
 * 描述Wizard步骤使用的数据模型的接口
 */
public interface WizardModel {

    /**
     * 返回数据模型对象
     * @return Object
     */
    Object getObject();

    /**
     * 当步骤执行完成并成功后，执行本功能
     * @throws Exception
     */
    void excute() throws Exception;

    /**
     * 当步骤中断时，执行本功能
     * @throws Exception
     */
    void abort() throws Exception;

}
