/*
 * Read-only key/value lookup over conf/WorkProcSms.properties, loaded once into a shared static
 * BDProperties when the class is first used. If the file cannot be read, the error is only logged
 * and lookups work on whatever was loaded.
 */
package com.callaria.smsclient;

import com.callaria.base.utils.BDProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用来获取短信配置文件内容的类
 */
public class SmsInfoConfig {
  private static final Log logger = LogFactory.getLog(SmsInfoConfig.class);

  private static BDProperties props = new BDProperties();
  static {
    InputStream ins = null;
    try {
      ins = new FileInputStream("conf/WorkProcSms.properties");
      props.load(ins);
    }
    catch (IOException ex1) {
      logger.error("加载conf/WorkProcSms.properties文件错误。", ex1);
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
   * 得到所有的Key的列表.
   * @return List
   */
  public static List getKeyList() {
    // Returns a new list, so callers may change it without touching the loaded properties.
    return new ArrayList(props.keySet());
  }

  /**
   * 得到指定KEY的值.
   * @param key String Key值.
   * @return String
   */
  public static String getConfig(String key) {
    return getConfig(key, null);
  }

  /**
   * 得到指定KEY的值,对于一个不存在的key值,返回defaultVal.
   * @param key String Key值.
   * @param defaultVal String 默认值.
   * @return String
   */
  public static String getConfig(String key, String defaultVal) {
    if (key == null) {
      return defaultVal;
    }
    // Both key and value are trimmed: key " a " looks up "a", and a value "  x " comes back as
    // "x". A null key or an absent entry yields defaultVal, while a value of only spaces comes
    // back trimmed rather than replaced by the default.
    String tmp = props.getProperty(key.trim());
    if (tmp != null) {
      tmp = tmp.trim();
    }
    if (tmp == null) {
      return defaultVal;
    }
    return tmp;
  }

}
