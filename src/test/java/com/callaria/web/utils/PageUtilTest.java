/*
 * Checks PageUtil paging with 10 rows per page: start and end row offsets, the summary text, and
 * the page list, where the current page is plain text and each other page links to l.jsp?page=n.
 */
package com.callaria.web.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageUtilTest {
	private static PageUtil page(String cur, long rows) {
		PageUtil p = new PageUtil();
		p.setPagename("l.jsp");
		p.setRowPerPage(10);
		p.setCurpage(cur);
		p.setRowcount(rows);
		return p;
	}

	@Test
	public void pageBoundaries() {
		// 非法或小于1的页号为第1页
		assertEquals(0, page("x", 5).getStart_num());
		assertEquals(0, page("-3", 5).getStart_num());
		assertEquals(0, page(null, 5).getStart_num());
		// 恰好整页: 2页
		PageUtil p = page("2", 20);
		assertEquals("第2/2页 共20条", p.getNumPages());
		assertEquals(10, p.getStart_num());
		assertEquals(20, p.getEnd_num());
		assertEquals("<a href=\"l.jsp?page=1\">1</a> 2", p.getPages());
		// 超过末页的页号照旧: 没有行, 各页都是链接
		p = page("7", 20);
		assertEquals("第7/2页 共20条", p.getNumPages());
		// Page 7 starts at (7-1)*10 = 60, although only 20 rows exist.
		assertEquals(60, p.getStart_num());
		assertEquals("<a href=\"l.jsp?page=1\">1</a> <a href=\"l.jsp?page=2\">2</a>", p.getPages());
		// 没有行: 1页
		p = page("1", 0);
		assertEquals("第1/1页 共0条", p.getNumPages());
		assertEquals("1", p.getPages());
	}
}
