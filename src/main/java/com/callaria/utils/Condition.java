/*
 * Holds one comparison and evaluates or describes it: a current value, an operator code and one or
 * two reference values, all kept as strings. condition() dispatches on the operator. The six
 * ordering operators go through condition(int,int), which clamps the static compare result to -1,
 * 0 or 1; the containment and range operators use contain, containBy and between. compare picks
 * numeric or text comparison from the strings themselves, so "150" against "20" compares as
 * numbers. getConditionDesc renders the rule, getCompareDesc renders how the current value
 * actually relates to it, and the static eq/gt/lt family exposes compare directly.
 */
package com.callaria.utils;

import java.io.Serializable;

/**
 * 定义一个条件对象类
 */
public class Condition implements Serializable {
	private static final long serialVersionUID = 3346595037455552053L;
	
	/**
	 * The value under test; compare reads its length, so it must be non-null before any ordering
	 * or range check runs.
	 */
	protected String currValue;

	/**
	 * Operator code, used as an index into TYPE_STR; the default 0 means EQUALS.
	 */
	protected int type = 0;

	/**
	 * Single reference value, and the lower bound for BETWEEN; getLValue and setLValue reach the
	 * same field.
	 */
	protected String value;

	/**
	 * Upper bound; only BETWEEN reads it.
	 */
	protected String hValue;

	/**
	 * Internal modes of compare, chosen from how the first string parses; they are separate from
	 * the operator codes below.
	 */
	protected static final int DOUBLE_COMPARE = 0;

	protected static final int LONG_COMPARE = 1;

	protected static final int STRING_COMPARE = 2;

	/**
	 * Position in this array equals the operator constant, so TYPE_STR[GREATERTHAN] is ">" and
	 * getTypeByStr(">") returns 2.
	 */
	public static final String[] TYPE_STR = { "=", "!=", ">", ">=", "<", "<=",
			"包含", "包含于", "在...之间" };

	public static final int EQUALS = 0;

	public static final int NOEQUALS = 1;

	public static final int GREATERTHAN = 2;

	public static final int GREATEREQUALS = 3;

	public static final int LESSTHAN = 4;

	public static final int LESSEQUALS = 5;

	public static final int CONTAIN = 6;

	public static final int CONTAINBY = 7;

	public static final int BETWEEN = 8;

	/**
	 * Creates a new Condition object.
	 */
	public Condition() {
	}

	/**
	 * Creates a new Condition object.
	 * 
	 * @param type条件类型
	 * @param value一个参考值
	 */
	public Condition(int type, String value) {
		this(null, type, value, null);
	}

	/**
	 * Creates a new Condition object.
	 * 
	 * @param currValue当前值
	 * @param type条件类型
	 * @param value一个参考值
	 */
	public Condition(String currValue, int type, String value) {
		this(currValue, type, value, null);
	}

	/**
	 * Creates a new Condition object.
	 * 
	 * @param currValue当前值
	 * @param type条件类型
	 * @param lValue一个参考值
	 * @param hValue二个参考值
	 */
	public Condition(String currValue, int type, String lValue, String hValue) {
		this.currValue = currValue;
		this.type = type;
		this.value = lValue;
		this.hValue = hValue;
	}

	/**
	 * String.valueOf on a double gives text such as "150.0", which compare still parses as a
	 * number.
	 */
	public Condition(double currValue, int type, String lValue, String hValue) {
		this(String.valueOf(currValue), type, lValue, hValue);
	}
	
	public Condition(Object currValue, int type, String lValue, String hValue) {
		this(String.valueOf(currValue), type, lValue, hValue);	
	}

	/**
	 * 返回 currValue。
	 * 
	 * @return String
	 */
	public String getCurrValue() {
		return currValue;
	}

	/**
	 * 设置 currValue。
	 * 
	 * @param currValue
	 *            currValue 。
	 */
	public void setCurrValue(String currValue) {
		this.currValue = currValue;
	}

	public void setCurrValue(double currValue) {
		this.currValue = String.valueOf(currValue);
	}

	public void setCurrValue(Object currValue) {
		this.currValue = String.valueOf(currValue);
	}

	/**
	 * 返回 type。
	 * 
	 * @return int
	 */
	public int getType() {
		return type;
	}

	public String getTypeStr() {
		return getTypeStr(type);
	}

	public static String getTypeStr(int type) {
		// Codes outside 0..8 yield the fixed unknown label instead of an index error.
		if (type >= 0 && type < TYPE_STR.length)
			return TYPE_STR[type];
		else
			return "未知";
	}

	public static int getTypeByStr(String typeStr) {
		for (int i = 0; i < TYPE_STR.length; i++) {
			if (TYPE_STR[i].equals(typeStr)) {
				return i;
			}
		}
		// -1 signals a label that is not in TYPE_STR; the match is exact and case-sensitive.
		return -1;
	}

	/**
	 * 设置 type。
	 * 
	 * @param type
	 *            type 。
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 返回 value。
	 * 
	 * @return String
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 设置 value。
	 * 
	 * @param value
	 *            value 。
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getLValue() {
		return value;
	}

	public void setLValue(String value) {
		this.value = value;
	}

	public String getHValue() {
		return hValue;
	}

	public void setHValue(String value) {
		this.hValue = value;
	}
	
	public String getConditionDesc(){
		return getConditionDesc("");
	}

	public String getConditionDesc(String valueUnit) {
		// A null unit is treated as no unit, so the output never contains the text "null" for it.
		if(valueUnit==null) valueUnit="";
		// BETWEEN prints both bounds, each with the unit. Every other type prints its symbol
		// before the value, e.g. GREATERTHAN, "80", "%" gives ">80%".
		if (type == BETWEEN) {
			return new StringBuffer("在").append(value).append(valueUnit).append(
					"与").append(hValue).append(valueUnit).append("之间")
					.toString();
		} else {
			return new StringBuffer(getTypeStr()).append(value).append(valueUnit)
					.toString();
		}
	}

	public String getCompareDesc(String valueUnit) {
		if(valueUnit==null) valueUnit="";
		// The symbol shows the actual relation, not the configured operator: LESSTHAN with current
		// "7" and value "5" yields "7>5". Equal values keep the initial "=".
		String desc = "=";
		int rel = 0;
		switch (type) {
		case EQUALS:
		case NOEQUALS:
			// EQUALS and NOEQUALS only distinguish equal from unequal, so any nonzero result
			// becomes "!=".
			rel = compare(currValue, value);
			if (rel != 0) {
				desc = "!=";
			}
			break;
		case GREATERTHAN:
		case GREATEREQUALS:
		case LESSTHAN:
		case LESSEQUALS:
			rel = compare(currValue, value);
			if (rel > 0) {
				desc = ">";
			} else if (rel < 0) {
				desc = "<";
			}
			break;
		case CONTAIN:
			if (contain()) {
				desc = "包含";
			} else {
				desc = "不包含";
			}
			break;
		case CONTAINBY:
			if (containBy()) {
				desc = "包含于";
			} else {
				desc = "不包含于";
			}
			break;
		case BETWEEN:
			if (between())
				desc = new StringBuffer(String.valueOf(value)).append("<=").append(currValue)
						.append("<=").append(hValue).append(valueUnit).toString();
			else
				desc = new StringBuffer(String.valueOf(currValue)).append(valueUnit).append("不在")
						.append(value).append(",").append(hValue).append("之间").toString();
			break;
		default:
			throw new UnsupportedOperationException(new StringBuffer(
					"The Compare Type:").append(type).append(
					" Unsupported Operation!").toString());
		}
		// BETWEEN already built its full text above; all other types are wrapped as current +
		// symbol + value + unit.
		if (type != BETWEEN)
			return new StringBuffer(String.valueOf(currValue)).append(desc).append(value).append(valueUnit).toString();
		else
			return desc;
	}

	/**
	 * @return根据条件的计算值
	 */
	public boolean condition() {
		// Each ordering type lists the clamped compare results it accepts. For example,
		// GREATEREQUALS accepts 1 or 0, and NOEQUALS accepts -1 or 1.
		switch (type) {
		case EQUALS:
			return condition(0, 0);
		case NOEQUALS:
			return condition(-1, 1);
		case GREATERTHAN:
			return condition(1, 1);
		case GREATEREQUALS:
			return condition(1, 0);
		case LESSTHAN:
			return condition(-1, -1);
		case LESSEQUALS:
			return condition(-1, 0);
		case CONTAIN:
			return contain();
		case CONTAINBY:
			return containBy();
		case BETWEEN:
			return between();
		default:
			throw new UnsupportedOperationException(new StringBuffer(
					"The Compare Type:").append(type).append(
					" Unsupported Operation!").toString());
		}
	}

	protected boolean between() {
		// Both bounds are inclusive. With "150" between "20" and "500", both comparisons are
		// numeric and the result is true.
		if (compare(currValue, value) >= 0 && compare(currValue, hValue) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean contain() {
		if (currValue == null)
			return false;
		else {
			// True when the reference occurs as a substring of the current value; a null current
			// value gives false.
			if (currValue.indexOf(value) > -1)
				return true;
			else
				return false;
		}
	}

	protected boolean containBy() {
		if (value == null) {
			return false;
		} else {
			// The reverse of contain: true when the current value occurs inside the reference,
			// false when the reference is null.
			if (value.indexOf(currValue) > -1)
				return true;
			else
				return false;
		}
	}

	/**
	 * 根据是否满足某个条件来返回计算值
	 * 
	 * @param desired1期望的值1
	 * @param desired2期望的值2
	 * @return 根据目前的值与参数值的大小比较结果,若在期望1和2的范围内的将返回true;否则返回false
	 */
	protected boolean condition(int desired1, int desired2) {
		// A text fallback in compare can return any int, so the result is reduced to its sign
		// before matching the desired pair.
		int result = compare(currValue, value);
		if (result < 0) {
			result = -1;
		} else if (result > 0) {
			result = 1;
		}
		if ((result == desired1) || (result == desired2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据字符串的值求其compare状态
	 * 
	 * @param v1 变量1
	 * @param v2 变量2
	 * @return 返回要求的compare状态
	 */
	public static int compare(String v1, String v2) {
		// Returns positive when v1 is greater than v2, negative when less, and 0 when equal. The
		// mode is chosen from v1 alone, and an empty v1 goes straight to text comparison.
		int type = -1;
		double doubleValue = 0;
		long longValue = 0;
		if (type < 0 && v1.length() > 0) {
			try {
				doubleValue = Double.parseDouble(v1);
				type = DOUBLE_COMPARE;
			} catch (NumberFormatException nfe) {
			}
		}
		// Only reached when v1 did not parse as a double.
		if (type < 0 && v1.length() > 0) {
			try {
				longValue = Long.parseLong(v1);
				type = LONG_COMPARE;
			} catch (NumberFormatException nfe) {
			}
		}
		if (type < 0) {
			type = STRING_COMPARE;
		}
		int result = 0;
		if (type == DOUBLE_COMPARE) {
			try {
				double doubleVariable = Double.parseDouble(v2);
				// The tests are written from v2's side, so v2 < v1 yields 1, meaning v1 is
				// greater.
				if (doubleVariable < doubleValue) {
					result = 1;
				} else if (doubleVariable > doubleValue) {
					result = -1;
				}
			} catch (NumberFormatException nfe) {
				// If v1 is numeric but v2 is not, the strings are compared as text. For example,
				// "150" vs "abc" uses String.compareTo.
				result = v1.compareTo(v2);
			}
		} else {
			if (type == LONG_COMPARE) {
				try {
					long longVariable = Long.parseLong(v2);
					if (longVariable < longValue) {
						result = 1;
					} else if (longVariable > longValue) {
						result = -1;
					}
				} catch (NumberFormatException nfe) {
					result = v1.compareTo(v2);
				}
			} else {
				// In text mode "150" sorts below "20", which is why numeric parsing is tried
				// first.
				result = v1.compareTo(v2);
			}
		}
		return result;
	}

	public static String getConditionDesc(int type, String value, String hvalue, String valueUnit) {
		// The description never reads the current value, so an empty one is enough to reuse the
		// instance method.
		Condition cond = new Condition("", type, value, hvalue);
		return cond.getConditionDesc(valueUnit);
	}


	// 测试该检查值里面是否包含指定关键字
	public static boolean contains(String s1, String s2) {
		if (s1 == null || s2 == null)
			return false;
		if (s1.indexOf(s2) >= 0)
			return true;
		return false;
	}

	// 测试该检查值是否大于-等于-小于指定值
	public static boolean eq(String s1, String s2) {
		if (compare(s1, s2) == 0)
			return true;
		return false;
	}

	public static boolean gt(String s1, String s2) {
		if (compare(s1, s2) > 0)
			return true;
		return false;
	}

	public static boolean lt(String s1, String s2) {
		if (compare(s1, s2) < 0)
			return true;
		return false;
	}

	// 测试该检查值是否大于-等于-小于指定值
	public static boolean neq(String s1, String s2) {
		return !eq(s1, s2);
	}

	public static boolean le(String s1, String s2) {
		// Because le is defined as not greater, it covers both less and equal as compare decides
		// them.
		return !gt(s1, s2);
	}

	public static boolean ge(String s1, String s2) {
		return !lt(s1, s2);
	}

	public static void main(String[] args) {
		// Prints true: 150 lies numerically within 20..500.
		System.out.println(new Condition("150", BETWEEN, "20", "500")
				.condition());
	}

}
