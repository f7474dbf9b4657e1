/*
 * SmsSender backed by APIClient. init reads imIP, loginName, loginPWD and apiCode from
 * conf/SmsClient.properties, the same file SmsClient reads, and opens a link. smsSend then passes
 * each text with a sequence id over that link. Negative return codes from both calls are logged
 * and turned into SmsException with a matching message, and destroy releases the link.
 */
package com.callaria.smsclient;

import com.jasson.im.api.APIClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通过APIClient接口发送短信的发送器
 */
public class WZSZFSmsSender implements SmsSender {
  private final static Log log = LogFactory.getLog(WZSZFSmsSender.class);

  private final static String smsClient = "conf/SmsClient.properties"; //配置文件
  private Properties smsClientProps = null; //存放配置文件属性
  private APIClient apiClient = new APIClient(); //发送短信对像。
  /**
   * Static, so all instances draw ids from this one counter. It is advanced only after a send
   * returns without an exception.
   */
  private static long smId = 1; //当前次的短信ID号, 达到99999999时重置为1

  public WZSZFSmsSender() {
  }

  public void destroy() {
    apiClient.release();
  }

  /**
   * 初始化方法
   */
  public boolean init() throws SmsException {
    // loadProp either returns true or throws, so a missing or unreadable file surfaces as
    // SmsException rather than false.
    if (!loadProp()) {
      return false;
    }

    // Releases any earlier link first, so calling init again reconnects with freshly loaded
    // settings.
    destroy();
    int result = addLink();
    switch (result) {
      case -1:
        log.info("连接失败");
        throw new SmsException("连接失败");
      case -2:
        log.info("用户不存在");
        throw new SmsException("用户不存在");
      case -3:
        log.info("密码不对");
        throw new SmsException("密码不对");
      case -4:
        log.info("接口编码不存在");
        throw new SmsException("接口编码不存在");
      case 0:
        log.info("初始化成功");
        break;
    }

    return true;
  }

  /**
   * 发送短信
   */
  public boolean smsSend(String phoneNumber, String smsInfo) throws SmsException {
    // Wraps before sending: at 99999999 the id is reset, this text goes out with 1, and the
    // counter is 2 afterwards.
    if (smId >= 99999999) {
      smId = 1;
      log.info("短信数量已超出最大值，重新初始化为1.");
    }
    int result = apiClient.sendSM(phoneNumber, smsInfo, smId);
    switch (result) {
      case -1:
        log.info("数据库连接失败");
        throw new SmsException("数据库连接失败");
      case -2:
        log.info("smID非法");
        throw new SmsException("smID非法");
      case -3:
        log.info("无发送内容");
        throw new SmsException("无发送内容");
      case -4:
        log.info("有其他错误产生");
        throw new SmsException("有其他错误产生");
      case 0:
        log.info("信息发送成功");
        break;
    }

    // Skipped when an error code throws above, so a failed send does not use up an id.
    smId++;
    return true;
  }

  /**
   * 将配置文件读入到smsClientProps对像中
   * @throws SmsException
   * @return boolean
   */
  private boolean loadProp() throws SmsException {
    if (smsClientProps != null) {
      smsClientProps.clear();
    }

    InputStream ins = null;
    // A new object is created on each load after the old one is cleared. On failure the field is
    // set to null, so no partial settings remain.
    smsClientProps = new Properties();
    try {
      ins = new FileInputStream(smsClient);
      smsClientProps.load(ins);
    }
    catch (IOException ex) {
      log.error("加载" + smsClient + "失败.", ex);
      smsClientProps = null;
      throw new SmsException("加载短信发送配置文件失败.", ex);
    }
    finally {
      if (ins != null) {
        try {
          ins.close();
        } catch (IOException ex) {
        }
      }
    }
    return true;
  }

  /**
   * 连接设备
   * @return int 0-成功
   */
  private int addLink() {
    String imIP = smsClientProps.getProperty("imIP");
    String loginName = smsClientProps.getProperty("loginName");
    String loginPWD = smsClientProps.getProperty("loginPWD");
    String apiCode = smsClientProps.getProperty("apiCode");

    // Any of the four keys missing from the file is passed on as null.
    return apiClient.init(imIP, loginName, loginPWD, apiCode);
  }

}
