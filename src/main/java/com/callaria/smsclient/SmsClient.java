/*
 * Static facade for sending texts. The class initialiser reads conf/SmsClient.properties once to
 * pick the SmsSender implementation and the per-message length, then calls init on that sender.
 * sendSms ignores blank input, sends short texts directly, and cuts longer ones with splitMsg into
 * fixed-size pieces sent one after another through the same shared sender. If the file cannot be
 * loaded or the class cannot be instantiated, DefaultSmsSender and the 70-character limit stay in
 * place.
 */
package com.callaria.smsclient;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 短信客户端类
 */
public class SmsClient {
  private static final Log logger = LogFactory.getLog(SmsClient.class);

  /**
   * Replaced by loadPropAndInit when the "sender" property names a loadable SmsSender class with
   * an accessible no-arg constructor; otherwise this default stays.
   */
  private static SmsSender sender = new DefaultSmsSender(); //具体的短信发送器
  private static int countPerSms = 70; //每条短信允许的最大字数.

  static {
    // Loading must come before init so that init runs on the configured sender, not the default.
    // An init failure is only logged, so later sendSms calls still go to that sender.
    loadPropAndInit();
    try {
      if (sender.init()) {
        logger.info("初始化短信发送器成功:" + sender.getClass().getName());
      }
      else {
        logger.info("初始化短信发送器失败:" + sender.getClass().getName());
      }
    }
    catch (SmsException ex) {
      logger.error("初始化短信发送器失败!", ex);
    }
  }

  private SmsClient() {
  }

  /**
   * 从配置文件中读取短信发送器类名,并且实例化一个对像,然后初始化这个对像.
   */
  private static void loadPropAndInit() {
    InputStream ins = null;
    try {
      ins = new FileInputStream("conf/SmsClient.properties");
      Properties props = new Properties();
      props.load(ins);
      String cls = props.getProperty("sender");
      try {
        // A missing or non-numeric countpersms makes parseInt throw NumberFormatException, which
        // is ignored so the previous value (70) is kept.
        countPerSms = Integer.parseInt(props.getProperty("countpersms"));
      } catch (NumberFormatException ex) {}
      //初始化发送器对像.
      if (cls != null) {
        try {
          // Any failure here (class not found, not an SmsSender, no usable no-arg constructor) is
          // caught below and leaves the previous sender in place.
          sender = (SmsSender) Class.forName(cls).newInstance();
          logger.info("成功的实例化了短信发送器，类名为:" + cls);
        }
        catch (Exception ex) {
          logger.error("实例化短信发送器失败，类名为:" + cls);
        }
      }
    }
    catch (IOException ex1) {
      logger.error("加载conf/SmsClient.properties文件错误。", ex1);
    }
    finally {
      try {
        if (ins != null) {
          ins.close();
        }
      } catch (IOException ex2) {
      }
    }
  }

  /**
   * 发送短信息.
   * @param number String
   * @param msg String
   * @throws SmsException
   * @return boolean
   */
  public static boolean sendSms(String number, String msg) throws Exception {
    // A null or whitespace-only number or message is reported as success without sending anything.
    if ( (number == null) || (msg == null) || (number.trim().length() == 0) || (msg.trim().length() == 0)) {
      if (logger.isInfoEnabled()) {
        logger.info("号码为:" + number + ",信息为:" + msg + ",不进行发送.");
      }
      return true;
    }

    // Length is measured on the trimmed text, but the untrimmed message is what gets sent in this
    // branch.
    if (msg.trim().length() <= countPerSms) { //信息的字数小于条信允许的最大字节.
      boolean r = sender.smsSend(number, msg);
      if (logger.isDebugEnabled()) {
        logger.debug("状态:" + r + ",号码:" + number + ",内容:" + msg);
      }
      return r;
    }

    //否则,拆分信息.
    List msgs = splitMsg(msg.trim(), countPerSms);
    if (logger.isInfoEnabled()) {
      logger.info("号码为:" + number + ",由于短信字数大于短信容量,所以分" + msgs.size() + "次进行发送.");
    }
    boolean r = true; //是否发送成功.
    int i = 0;
    for (Iterator iter = msgs.iterator(); iter.hasNext(); ) {
      String m = (String) iter.next(); //得到短信中的一条.
      i++;
      boolean r1 = sender.smsSend(number, m);
      r = r && r1;
      if (logger.isDebugEnabled()) {
        logger.debug("第" + i + "条,状态:" + r1 + ",号码:" + number + ",内容:" + m);
      }
    }
    return r;
  }

  /**
   * 把长信息拆分为多条信息.
   * @param msg String
   * @param countPerSms int
   * @return List
   */
  private static List splitMsg(String msg, int countPerSms) {
    // Cuts the text into consecutive chunks of countPerSms characters, with the last chunk holding
    // the remainder. Example with 70: 150 chars gives 70, 70, 10. With 140 chars the loop stops
    // when 70 remain (70 > 70 is false), giving 70, 70.
    if (msg.length() <= countPerSms) { //信息的字数小于条信允许的最大字节.
      return Collections.singletonList(msg);
    }

    List msgs = new ArrayList(); //所有的短信
    do {
      String tmp = msg.substring(0, countPerSms);
      msgs.add(tmp);
      msg = msg.substring(countPerSms);
    }
    while (msg.length() > countPerSms);

    if (msg.length() > 0) {
      msgs.add(msg); //最后一条信息.
    }
    return msgs;
  }

  /**
   * Console loop for manual testing that reads a number and a message per round until input ends.
   * The message "N" is replaced by a three-line text and "I" by a text containing "I=".
   */
  public static void main(String[] args) throws IOException, Exception {
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.
        in));
    while (true) {
      System.out.println("请输入接受手机号码:");
      String phone = reader.readLine();
      if (phone == null) break; //输入结束时退出
      System.out.println("请输入要发送的信息:");
      String msg = reader.readLine();
      if (msg == null) break; //输入结束时退出
      if ("N".equals(msg)) {
        msg = "第一行\n第二行\n第三行";
        System.out.println("发送带分行的测试信息:" + msg);
      }
      if ("I".equals(msg)) {
        msg = "带I=的信息";
        System.out.println("发送带I=的测试信息:" + msg);
      }
      boolean ok = SmsClient.sendSms(phone, msg);
      System.out.println("--发送完毕,返回:" + ok);
    }
  }

}
