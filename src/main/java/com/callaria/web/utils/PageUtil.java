/*
 * Derives paging values from state set through setters: page count, row offsets for the current
 * page, a summary label and a bar of HTML page links. Callers set the row count, page size and
 * page name before reading, and param is appended right after the page number in each link.
 */
package com.callaria.web.utils;

/**
 * 分页计算: 当前页(从1开始)、每页行数、总行数, 生成页码链接"pagename?page=N"+param
 */
public class PageUtil {
	private long curpage = 1;
	private long rowcount = 0;
	private int rowPerPage = 10;
	private String pagename;
	private String param = "";

	/**
	 * 设置当前页, 非法或小于1时为第1页
	 */
	public void setCurpage(String page) {
		try {
			curpage = Math.max(1, Long.parseLong(page.trim()));
		} catch (Exception e) {
			curpage = 1;
		}
	}

	public void setRowcount(long rowcount) {
		this.rowcount = rowcount;
	}

	public void setRowPerPage(int rowPerPage) {
		if (rowPerPage > 0)
			this.rowPerPage = rowPerPage;
	}

	public String getPagename() {
		return pagename;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param == null ? "" : param;
	}

	/** 总页数, 至少1页 */
	private long getPageCount() {
		// Ceiling division: 25 rows at 10 per page gives (25+9)/10 = 3, and zero rows still yields
		// one page.
		return Math.max(1, (rowcount + rowPerPage - 1) / rowPerPage);
	}

	/** 当前页第一行的序号(从0开始) */
	public long getStart_num() {
		// Page 3 at 10 rows gives 20 here and 30 from getEnd_num, and curpage is not capped by the
		// page count.
		return (curpage - 1) * rowPerPage;
	}

	/** 当前页最后一行之后的序号 */
	public long getEnd_num() {
		return curpage * rowPerPage;
	}

	public String getNumPages() {
		return new StringBuffer("第").append(curpage).append("/").append(
				getPageCount()).append("页 共").append(rowcount).append("条")
				.toString();
	}

	public String getPages() {
		StringBuffer sb = new StringBuffer();
		for (long i = 1; i <= getPageCount(); i++) {
			if (i > 1)
				sb.append(" ");
			if (i == curpage)
				sb.append(i);
			else
				sb.append("<a href=\"").append(pagename).append("?page=")
						.append(i).append(param).append("\">").append(i)
						.append("</a>");
		}
		return sb.toString();
	}
}
