/*
 * Swing form checks that each show a dialog naming the field in 【】, move focus back to the
 * offending component and return false on failure, plus plain string checks for numbers and
 * ranges. The component checks chain: the number and SNMP checks first call textRequired, so a
 * blank field reports the required-field message instead of a format message.
 */
package com.callaria.utils;

import com.callaria.calculator.ExpressionCalculator;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.lang.math.NumberUtils;

public class FieldValidator {

	/**
	 * Matches one or more dot-prefixed digit groups, such as ".1.3.6.1".
	 */
	private static final Pattern OID_PATTERN = Pattern
			.compile("(\\.(\\d+))*");

	/**
	 * One SNMP reference: dot-separated digit groups, each optionally preceded by "$", with an
	 * optional "!digits" suffix, or the literal "$T". For example, "$.1.3.6!2" is one match.
	 */
	private static final Pattern SNMP_PATTERN = Pattern.compile("(((\\${0,1}\\.(\\d+))+)(!(\\d+)){0,1})|(\\$T)");

	public static boolean textRequired(Component container,
			JTextComponent jtext, String fieldName) {
		if (StringUtil.isNullOrBlank(jtext.getText())) {
			JOptionPane.showMessageDialog(container, "【"
					+ fieldName + "】必须填写！");
			jtext.requestFocus();
			return false;
		}
		return true;
	}

	public static boolean textRequired(Component container,
			JComboBox jcomboBox, String fieldName) {
		// A null selection is checked first so that toString is never called on null.
		if (jcomboBox.getSelectedItem() == null || StringUtil.isNullOrBlank(jcomboBox.getSelectedItem().toString())) {
			JOptionPane.showMessageDialog(container, "【"
					+ fieldName + "】必须填写！");
			jcomboBox.requestFocus();
			return false;
		}
		return true;
	}
	
	public static boolean isNumber(Component container,
			JTextComponent jtext, String fieldName) {
		if(!textRequired(container, jtext, fieldName)){
			return false;
		}
		String text = jtext.getText();
		if (!NumberUtils.isNumber(text)) {
			JOptionPane.showMessageDialog(container, "【"
					+ fieldName + "】必须是数值类型！");
			jtext.requestFocus();
			return false;
		}
		return true;
	}
	
	public static boolean isOID(Component container,
			JTextComponent jtext, String fieldName) {
		String text = jtext.getText();
		// An empty OID is accepted; this field is optional.
		if (StringUtil.isNullOrBlank(text)) {
			return true;
		}
		// A leading dot is added so "1.3.6" and ".1.3.6" are judged the same way by OID_PATTERN.
		if (!text.startsWith(".")){
			text = "." + text;
		}
		Matcher matcher = OID_PATTERN.matcher(text);
		if (!matcher.matches()) {
			JOptionPane.showMessageDialog(container, "【"
					+ fieldName + "】不是合法的OID！");
			jtext.requestFocus();
			return false;
		}
		return true;
	}
	
	public static boolean isValidSnmpException(Component container,
			JTextComponent jtext, String fieldName) {
		if(!textRequired(container, jtext, fieldName)){
			return false;
		}
		String expr = jtext.getText();
		// Each reference is replaced by PI, so only the surrounding arithmetic is left for
		// ExpressionCalculator.evaluate. Any exception it throws marks the expression invalid.
		expr = SNMP_PATTERN.matcher(expr).replaceAll("PI");
		try{
			ExpressionCalculator.evaluate(expr);
			return true;			
		}catch(Exception e){
			JOptionPane.showMessageDialog(container, "【"+ fieldName + "】不是合法的Snmp表达式！");
			jtext.requestFocus();
			return false;	
		}		
	}
	
	public static boolean isPositiveNumber(String number) {
		FloatConverter converter = new FloatConverter();
		// The converter is registered in ConvertUtils' shared static registry on every call, so it
		// also governs other Float conversions done through ConvertUtils.
		ConvertUtils.register(converter, Float.class);		
		try {
			Float f = (Float) ConvertUtils.convert(number,Float.class);	
			// Zero and negatives return false; unparsable text surfaces as a ConversionException
			// and also returns false.
			if (f > 0)
				return true;
			else
				return false;			
		} catch (ConversionException e) {
			return false;
		}			
	}
	
	public static boolean isPositiveInteger(String number) {
		int value = -1;
		try {
			value = Integer.parseInt(number);
		} catch (Throwable t) {
			return false;
		}
		if (value > 0)
			return true;
		else
			return false;		
	}
	
	public static boolean isNumber(String text){
		return NumberUtils.isNumber(text);
	}
	
	public static boolean checkIntegerRange(String text, int min, int max){
		// NumberUtils.isNumber also accepts forms such as "0x1F" or "1.5". These pass this check
		// but then fail parseInt. Bounds are inclusive.
		if(isNumber(text)){
			int value;
			try {
				value = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				// numeric but not an int, e.g. a decimal or out of int range
				return false;
			}
			if(value >= min && value <= max){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

}
