package com.callaria.smsclient;

/**
 * 短信发送器接口
 */
public interface SmsSender {

  /**
   * 初始化方法
   */
  public boolean init() throws SmsException;

  /**
   * 发送短信
   */
  public boolean smsSend(String phoneNumber, String smsInfo) throws SmsException;

  /**
   * 关闭短信发送器
   */
  public void destroy();

}
