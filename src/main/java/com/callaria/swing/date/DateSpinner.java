/*
 * Pairs a label with a date spinner whose editor shows dates in the yyyy-MM-dd HH:mm:ss pattern.
 * The Date getters and setters go through the editor's own format, so the text and the Date forms
 * share that one pattern. Each constructor chains down to the no-argument one, which builds the
 * spinner before adding it, and then sets the label and date text.
 */
package com.callaria.swing.date;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * 
 * 日期控件
 * 
 */
public class DateSpinner extends JPanel {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private JLabel timeLabel = new JLabel("请选择时间");

	private JSpinner dateSpinner = null;

	private JSpinner.DateEditor dateEditor = null;

	/**
	 * Must run before dateEditor is used; the constructor calls it first so the spinner exists
	 * when it is added to the panel.
	 */
	private void initSpinner() {
		dateSpinner = new JSpinner(new SpinnerDateModel());
		dateEditor = new JSpinner.DateEditor(dateSpinner, DATE_FORMAT);
		dateEditor.getTextField().setToolTipText("点击要修改的时间段，然后点击右边的微调按钮改变时间值");
		dateSpinner.setEditor(dateEditor);
	}

	public DateSpinner() {
		super();
		initSpinner();

		this.add(this.timeLabel, BorderLayout.WEST);
		this.add(this.dateSpinner, BorderLayout.EAST);
	}

	public DateSpinner(String label) {
		this();
		setLabel(label);
	}

	public DateSpinner(String label, String date) {
		this(label);
		setDate(date);
	}

	public DateSpinner(String label, Date date) {
		// Formats the Date with DATE_FORMAT and passes it on as text, so both date constructors
		// end in setDate(String).
		this(label, new SimpleDateFormat(DATE_FORMAT).format(date));
	}

	public String getDateString() {
		return this.dateEditor.getTextField().getText();
	}

	/**
	 * Parses the editor's current text with the editor's format, and returns null when that text
	 * does not match the pattern.
	 */
	public Date getDate() {
		try {
			return dateEditor.getFormat().parse(getDateString());
		} catch (ParseException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void setDate(Date date) {
		setDate(dateEditor.getFormat().format(date));
	}

	/**
	 * Writes the text straight into the editor field, so text outside the pattern makes a later
	 * getDate return null.
	 */
	public void setDate(String date) {
		this.dateEditor.getTextField().setText(date);
	}

	public void setLabel(String label) {
		this.timeLabel.setText(label);
	}

}
