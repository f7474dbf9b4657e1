/*
 * Date spinner that edits and formats its value with one SimpleDateFormat pattern, which defaults
 * to yyyy-MM-dd HH:mm:ss, with the current time as the default value.
 */
package com.callaria.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class JDateSpinner extends JSpinner {
  private String format = "yyyy-MM-dd HH:mm:ss";
  private SpinnerDateModel model;
  
  public JDateSpinner() {
    this("yyyy-MM-dd HH:mm:ss", new Date());
  }
  
  public JDateSpinner(String dateFormat) {
    this(dateFormat,new Date());
  }
  
  public JDateSpinner(Date now) {
    this("yyyy-MM-dd HH:mm:ss",now);
  }
  
  public JDateSpinner(String dateFormat,Date now) {
    super(new SpinnerDateModel());
    
    format = dateFormat;
    this.setEditor(new JSpinner.DateEditor(this, format));
    setValue(now);
    // model caches the SpinnerDateModel passed to super, and setDate and getDate read it directly.
    model = (SpinnerDateModel)super.getModel();
  }
  
  /**
   * A new pattern takes effect on display only by replacing the editor; getDateString uses the
   * same pattern.
   */
  public void setDateFormat(String dateFormat) {
    format = dateFormat;
    super.setEditor(new JSpinner.DateEditor(this, format));
  }
  
  public String getDateFormat() {
    return format;
  }
  
  public void setDate(Date date) {
    model.setValue(date);
  }
  
  /**
   * An unparseable string leaves the current time in place, so setDate("bad") sets now rather than
   * throwing.
   */
  public void setDate(String date) {
    Date now = new Date();
    try {
      now = new SimpleDateFormat(format).parse(date);
    } catch (ParseException e) {
    }
    setDate(now);
  }
  
  public Date getDate() {
    return model.getDate();
  }
  
  public String getDateString() {
    return new SimpleDateFormat(format).format(model.getDate());
  }
}
