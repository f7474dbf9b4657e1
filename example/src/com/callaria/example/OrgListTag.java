/*
 * A paging list tag over Org records: the keyword setter adds a parameter that goes into the page
 * links, and the superclass asks for the total row count and for an iterator over one page of
 * rows.
 */
package com.callaria.example;

import com.callaria.web.taglib.ListTagSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 列出机构的列表标签, keyword 随分页链接传递
 */
public class OrgListTag extends ListTagSupport {
	public void setKeyword(String keyword) {
		addPageParam("keyword", keyword);
	}

	/**
	 * Builds rows for indexes from start up to but not including end, cut off at Org.COUNT, so a
	 * range that runs past the end gives fewer rows or none.
	 */
	protected Iterator getEntityList(long start, long end) {
		List rows = new ArrayList();
		for (long i = start; i < end && i < Org.COUNT; i++)
			rows.add(new Org((int) i));
		return rows.iterator();
	}

	protected long getRowCount() {
		return Org.COUNT;
	}
}
