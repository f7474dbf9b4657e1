/*
 * Sends a text through the JDBC-based sender first and retries through the CallariaSmsSender
 * fallback only when the first does not report success. Both senders are created in the
 * constructor and share one lifecycle. init reports success if either channel initialises, smsSend
 * returns true if either channel sends, and destroy shuts both down.
 */
package com.callaria.smsclient;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 短信发送类：先以JDBC方式发送，失败后再使用短信猫方式发送
 */
public class NMGNASmsSender implements SmsSender {
  private static final Log logger = LogFactory.getLog(NMGNASmsSender.class);

  private CallariaSmsSender callaria = null;
  private JDBCSaveSmsSender jdbc = null;
  public NMGNASmsSender() {
    callaria = new CallariaSmsSender();
    jdbc = new JDBCSaveSmsSender();
  }

  /**
   * 初始化方法
   */
  public boolean init() throws SmsException {
    // The fallback is initialised whatever the JDBC result is, unless jdbc.init throws, in which
    // case the exception propagates and the fallback is never started.
    boolean jdbcResult = jdbc.init();//jdbc短信初始化结果.
    boolean callariaResult = callaria.init();//博睿短信初始化结果.
    if (jdbcResult || callariaResult) {
      return true; //至少有一种方式初始化成功.
    } else {
      return false; //没有一种正确的短信初始化方式.
    }
  }

  /**
   * 发送短信
   */
  public boolean smsSend(String phoneNumber, String smsInfo) throws SmsException {
    if ( (phoneNumber == null) || (phoneNumber.length() == 0)) { //号码为空.
      throw new SmsException("短信无法发送:手机号码为空!");
    }
    if ( (smsInfo == null) || (smsInfo.length() == 0)) { //短信内容为空.
      throw new SmsException("短信无法发送:发送内容为空!");
    }

    boolean sendResult = false; //短信发送是否成功
    SmsException smsException = null; //短信错误
    // The JDBC exception is kept rather than thrown so the fallback still gets a chance; it is
    // rethrown only if the fallback also fails.
    try {
      sendResult = jdbc.smsSend(phoneNumber, smsInfo);
    }
    catch (SmsException ex) {
      smsException = ex;
    }

    if (!sendResult) { //发送失败
      if (logger.isDebugEnabled()) {
        logger.debug("JDBC方式发送短信失败,使用短信猫方式再次发送.", smsException);
      }
      try {
        sendResult = callaria.smsSend(phoneNumber, smsInfo);
      }
      catch (SmsException ex1) {
        if (logger.isErrorEnabled()) {
          logger.error("使用短信猫方式发送短信错误.", ex1);
        }
      }
    }

    // An exception from the fallback is only logged. The caller sees the JDBC exception if there
    // was one, otherwise just false. Example: JDBC returns false and the fallback throws, so false
    // is returned.
    if (!sendResult && smsException != null) { //发送失败, 并且有异常
      throw smsException;
    }

    return sendResult;
  }

  public void destroy() {
    callaria.destroy();
    jdbc.destroy();
  }

  public static void main(String[] args) throws SmsException {
    SmsSender sender = new NMGNASmsSender();
    sender.init();
    sender.smsSend("13900000000", "您好！");
  }
}
