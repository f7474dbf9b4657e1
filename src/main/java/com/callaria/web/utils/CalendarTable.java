/*
 * Builds one month as an HTML table string: a title row with the month as a Chinese numeral, a
 * Sunday-first weekday header, then the days in week rows, with blank cells padding the first and
 * last week. A shared Calendar holds the shown year and month. The constructor, setYear and
 * setMonth each refresh daysOfMonth and weekDayOfFirstDay through calcFields, and show then reads
 * those fields. Each day cell comes from fillValue, which takes a template from getStyle (driven
 * by flags, styles, the selected day and today's date) and fills in its placeholders.
 */
package com.callaria.web.utils;

import java.util.Calendar;

public class CalendarTable {
	/**
	 * show indexes this with month - 1, so month must be 1 to 12 when show runs.
	 */
	private static final String[] CHINSE_MONTH = new String[] { "一", "二", "三",
			"四", "五", "六", "七", "八", "九", "十", "十一", "十二" };

	private String TABLE_HEADER = "<TABLE border=1 cellPadding=0 cellSpacing=0 width=140><TBODY>";

	private String TITLE = "<TR><TD align=middle bgColor=#00ccff colSpan=7 height=20 width=140> <P><FONT size=2>{$MONTH}月</FONT></P></TD></TR>";

	private String HEADER = "<TR><TD align=middle bgColor=#b0c4de height=20 width=20><FONT size=2>日</FONT></TD> <TD align=middle bgColor=#b0c4de height=20 width=20><FONT size=2>一</FONT></TD> <TD align=middle bgColor=#b0c4de height=20 width=20><FONT size=2>二</FONT></TD> <TD align=middle bgColor=#b0c4de height=20 width=19><FONT size=2>三</FONT></TD> <TD align=middle bgColor=#b0c4de height=20 width=21><FONT size=2>四</FONT></TD> <TD align=middle bgColor=#b0c4de height=20 width=20><FONT size=2>五</FONT></TD> <TD align=middle bgColor=#b0c4de height=20 width=20><FONT size=2>六</FONT></TD></TR>";

	private String BOTTOM = "</TBODY></TABLE>";

	private final static String ROW_PRE = "<TR>";

	private final static String ROW_POS = "</TR>";

	private String defaultTD = "<TD align = center>{$VALUE}</TD>";

	private String todayFont = "color = #00ff00";

	int year = -1;

	int month = -1;
	
	/**
	 * -1 matches no day, so no cell uses selectTD until setDay is called.
	 */
	int day = -1; //标识当前选中的日
	
	private java.util.Calendar calendar = null;

	int daysOfMonth = -1; // 一个月的天数

	int firstDayOfMonth = -1; // 一个月的第一天是多少（对于当前也是1）

	int weekDayOfFirstDay = -1; // 一个月的第一天是星期几

	/**
	 * flags[day - 1] is the index into styles for that day; days beyond flags.length keep
	 * defaultTD.
	 */
	private int[] flags = null; // 小于30个flag用于在月历中显特殊数据，如果数组中的值为负数，则表示不执行替换

	private String[] styles = null; // 替换模板，{$VALUE}将替换为日期值

	private String selectTD; // 选中日使用的模板

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
		// calcFields must follow so that daysOfMonth and weekDayOfFirstDay match the new year,
		// e.g. February switching between 28 and 29 days.
		calendar.set(java.util.Calendar.YEAR, this.year);
		calcFields();
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
		// Calendar months are 0-based, so month 3 is stored as 2. calcFields has already moved the
		// day to the 1st, so going from a 31-day month to a shorter one does not roll into the
		// following month.
		calendar.set(java.util.Calendar.MONTH, this.month - 1);
		calcFields();
	}

	public CalendarTable() {
		calendar = java.util.Calendar.getInstance();
		this.year = calendar.get(java.util.Calendar.YEAR);
		this.month = calendar.get(java.util.Calendar.MONTH) + 1;
		calcFields();
	}

	private void calcFields() {
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		firstDayOfMonth = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		// Moving to the 1st lets DAY_OF_WEEK below give the first day's weekday (1 = Sunday to 7 =
		// Saturday).
		calendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth);
		weekDayOfFirstDay = calendar.get(Calendar.DAY_OF_WEEK);
	}

	public String show() {
		StringBuffer sb = new StringBuffer(this.TABLE_HEADER)
				.append(TITLE.replaceFirst("\\{\\$MONTH\\}",
						CHINSE_MONTH[month - 1])).append(this.HEADER);
		sb.append(ROW_PRE);
		// The 1st sits in column weekDayOfFirstDay - 1, so that many blank cells come first; a
		// month starting on Sunday gets none.
		for (int i = 1; i < weekDayOfFirstDay; i++) {
			sb.append(defaultTD.replaceFirst("\\{\\$VALUE\\}", "&nbsp;"));
		}
		int day;
		// Day d falls in column (weekDayOfFirstDay + d - 2) % 7, so (d + weekDayOfFirstDay) % 7 ==
		// 2 marks a Sunday. For example, with a Wednesday start (4), day 5 gives 9 % 7 == 2 and
		// opens a new row. Day 1 of a Sunday-start month (sum 2) stays in the row that is already
		// open.
		for (day = this.firstDayOfMonth; day <= this.daysOfMonth; day++) {
			// 该日处于一行的第一格（星期日）且不是表格的第一格时，另起一行
			if ((day + weekDayOfFirstDay) % 7 == 2
					&& day + weekDayOfFirstDay != 2) {
				sb.append(ROW_POS).append(ROW_PRE);
			}
			sb.append(fillValue(day));
		}
		// left is the number of filled cells in the last row. For example, a start of 4 and 31
		// days gives 34 % 7 = 6, so one blank cell follows; 0 means the row is already full.
		int left = (weekDayOfFirstDay + daysOfMonth - 1) % 7;
		if (left != 0) {
			for (int i = 0; i < 7 - left; i++) {
				sb.append(defaultTD.replaceFirst("\\{\\$VALUE\\}", "&nbsp;"));
			}
		}
		sb.append(ROW_POS);
		sb.append(BOTTOM);
		return sb.toString();
	}

	/**
	 * 返回判断的结果，如果允许进行template调用则返回true，否则返回false
	 * @param day
	 * @return boolean
	 */
	private boolean hasStyle(int day) {
		// Besides both arrays and an in-range flag, a style needs the date to be today or earlier;
		// later days and every day of a later month or year keep defaultTD.
		if (flags == null || styles == null) {
			return false;
		} else if (flags.length < day) {
			return false;
		} else if (styles.length <= flags[day - 1]) {
			return false;
		} else {
			Calendar today = Calendar.getInstance();
			if (year < today.get(Calendar.YEAR)
					|| (year == today.get(Calendar.YEAR) && month < (today
							.get(Calendar.MONTH) + 1))) {
				return true;
			} else if (year == today.get(Calendar.YEAR)
					&& month == (today.get(Calendar.MONTH) + 1)
					&& day <= today.get(Calendar.DAY_OF_MONTH)) {
				return true;
			}
		}
		return false;
	}

	private boolean isToday(int day) {
		Calendar today = Calendar.getInstance();
		if (day == today.get(Calendar.DAY_OF_MONTH)
				&& month == (today.get(Calendar.MONTH) + 1)
				&& year == today.get(Calendar.YEAR)) {
			return true;
		}
		return false;
	}

	private String getValue(int day) {
		String value = "";
		if (isToday(day)) {
			value = new StringBuffer("<font ").append(todayFont).append(" >")
					.append(String.valueOf(day)).append("</font>").toString();
		} else
			value = String.valueOf(day);
		return value;
	}

	private String getStyle(int day) {
		String style = "";
		try {
			// selectTD is used only where hasStyle allows a style, so a selected day in the future
			// or without a flag still gets defaultTD.
			if (this.hasStyle(day)) {
				if(isSelected(day)){
					style = selectTD;
				}else{
					style = styles[flags[day - 1]];
				}
			} else {
				style = defaultTD;
			}
		} catch (Exception e) {
			style = defaultTD;
			e.printStackTrace();
		}
		return style;
	}

	private String fillValue(int day) {
		// {$VALUE} is filled first, with today's number wrapped in the todayFont tag. replaceAll
		// reads '$' and '\' in replacement text specially, so todayFont must not contain them.
		String value = getStyle(day).replaceAll("\\{\\$VALUE\\}", getValue(day));
		value = value.replaceAll("\\{\\$pDay\\}", String.valueOf(day))
				.replaceAll("\\{\\$pMonth\\}", String.valueOf(month)).replaceAll(
						"\\{\\$pYear\\}", String.valueOf(year));
		return value;
	}

	public int[] getFlags() {
		return flags;
	}

	public void setFlags(int[] flags) {
		this.flags = flags;
	}

	public String[] getStyles() {
		return styles;
	}

	public void setStyles(String[] styles) {
		this.styles = styles;
	}

	public String getTodayFont() {
		return todayFont;
	}

	public void setTodayFont(String todayFont) {
		this.todayFont = todayFont;
	}

	public static void main(String[] args) {
		CalendarTable ct = new CalendarTable();
		ct.setFlags(new int[31]);
		ct.setStyles(new String[] { "<TD align = center>{$VALUE}</TD>" });
		for (int i = 0; i < 12; i++) {
			ct.setMonth(i + 1);
			System.out.println(ct.show());
		}
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String title) {
		TITLE = title;
	}

	public String getTABLE_HEADER() {
		return TABLE_HEADER;
	}

	public void setTABLE_HEADER(String table_header) {
		TABLE_HEADER = table_header;
	}

	public String getDefaultTD() {
		return defaultTD;
	}

	public void setDefaultTD(String defaultTD) {
		this.defaultTD = defaultTD;
	}

	public String getHEADER() {
		return HEADER;
	}

	private boolean isSelected(int day) {
		// Only the day number is compared, so the selected day is marked in whatever month and
		// year are shown.
		if(this.day == day){
			return true;
		}else{
			return false;
		}
	}
	
	public void setHEADER(String header) {
		HEADER = header;
	}

	public String getSelectTD() {
		return selectTD;
	}

	public void setSelectTD(String selectTD) {
		this.selectTD = selectTD;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

}
