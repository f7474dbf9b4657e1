/*
 * Static number helpers: digit splitting, a digit-by-digit Chinese rendering built on it, half-up
 * rounding, and currency-style formatting whose string overloads parse to double and delegate to
 * the double versions.
 */
package com.callaria.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 数字处理工具类。现有功能包括：<br>
 *              1、将数字拆分成字符数组<br>
 *              2、将数字转换为简体中文表达形式<br>
 *              3、浮点数精度处理<br>
 *              4、将数字转换为货币表示形式
 */
public class NumberUtil {

	/**
	 * 简体汉字表示的数字
	 */
	private static final String[] NUMBER_SIMPLE_CHINSE = new String[] { "\u039f",
			"一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	private NumberUtil() {

	}

	/**
	 * 返回指定数字的简体中文表达形式。如“2004”表示为“二\u039f\u039f四”
	 * 
	 * @param num
	 * @return
	 */
	public static String toSimpleChs(long num) {
		// Each digit indexes the array directly; the negative entry that splitNumber returns for a
		// minus sign is written as the negative-sign word instead.
		int[] ia = splitNumber(num);
		StringBuffer sb = new StringBuffer(20);
		for (int i = 0; i < ia.length; i++) {
			sb.append(ia[i] < 0 ? "负" : NUMBER_SIMPLE_CHINSE[ia[i]]);
		}
		return sb.toString();
	}

	/**
	 * 将指定的整数拆分成十进制数组对象
	 * 
	 * @param num
	 *            待拆分的数字
	 * @return int[] 十进制数组
	 */
	public static int[] splitNumber(long num) {
		String strNum = String.valueOf(num);
		char[] caNum = strNum.toCharArray();
		int[] iaNum = new int[caNum.length];
		for (int i = 0; i < caNum.length; i++) {
			// Subtracting '0' maps each character to its digit; the '-' of a negative number
			// becomes -3, so -12 gives [-3, 1, 2].
			iaNum[i] = caNum[i] - '0';
		}
		return iaNum;
	}

	/**
	 * 四舍五入处理
	 * 
	 * @param value
	 *            值
	 * @param scale
	 *            保留精度，即小数点后保留几个数字位
	 * @return
	 */
	public static double round(double value, int scale) {
		// BigDecimal.valueOf goes through the double's shortest decimal string, so 2.675 rounds
		// half-up to 2.68.
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 将浮点数转换为货币表示形式（如：1238888.89）
	 * 
	 * @param num
	 * @param minFractionDigit
	 *            最小小数点后位数
	 * @param maxFractionDigit
	 *            最大小数点点位数
	 * @return
	 */
	public static String toMoney(double num, int minFractionDigit,
			int maxFractionDigit) {
		// The formatter comes from the default locale, so grouping and decimal separators follow
		// it; with 2 and 2 in an English locale, 1238888.888 becomes "1,238,888.89".
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(minFractionDigit);
		format.setMaximumFractionDigits(maxFractionDigit);
		return format.format(num);
	}

	
	/**
	 * 将浮点数转换为保留2位小数的货币表示形式（如：1238888.89）
	 * 
	 * @param num
	 * @return
	 */
	public static String toMoney(double num) {
		return toMoney(num, 2, 2);
	}
	
	
	/**
	 * 将数字串转换为货币表示形式（如：1238888.89）
	 * 
	 * @param numStr
	 * @param minFractionDigit
	 *            最小小数点后位数
	 * @param maxFractionDigit
	 *            最大小数点点位数
	 * @return
	 */
	public static String toMoney(String numStr, int minFractionDigit,
			int maxFractionDigit) {
		double num=0;
		// Null or empty text is formatted as zero, e.g. "0.00"; other non-numeric text makes
		// Double.valueOf throw NumberFormatException.
		if (numStr==null || "".equals(numStr)){
			return toMoney(num, minFractionDigit, maxFractionDigit);
		}
		num = Double.valueOf(numStr);
		return toMoney(num, minFractionDigit, maxFractionDigit);
	}
	
	
	
	/**
	 * 将数字表示的字符串转换为货币表示形式（如：1238888.89）
	 * 
	 * @param numStr
	 * @return
	 */
	public static String toMoney(String numStr) {
		return toMoney(numStr, 2, 2);
	}

	public static void main(String args[]) {

		int ia[] = NumberUtil.splitNumber(1234567890L);
		for (int i = 0; i < ia.length; i++) {
			System.out.print(ia[i]);
		}

		System.out.print(NumberUtil.toSimpleChs(2004));
	}

}
