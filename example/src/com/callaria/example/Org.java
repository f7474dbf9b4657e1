/*
 * Sample organizations built only from an id: parent, name and creation day are all computed, with
 * no stored data besides the id.
 */
package com.callaria.example;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 示例机构: 23个, 机构i的上级为(i-1)/2, 机构0为顶级(上级-1)
 */
public class Org {
	public static final int COUNT = 23;
	private final int id;

	public Org(int id) { this.id = id; }
	public int getId() { return id; }
	/**
	 * Integer division gives a binary-heap tree: orgs 1 and 2 have parent 0, orgs 21 and 22 have
	 * parent 10.
	 */
	public int getPid() { return id == 0 ? -1 : (id - 1) / 2; }
	public String getParentId() { return String.valueOf(getPid()); }
	public String getName() { return "营业部" + id + " \"东区&西区\""; }
	/**
	 * Month argument 0 is January, and the day grows with id, so each org is one day later than
	 * the one before.
	 */
	public Date getCreated() { return new GregorianCalendar(2008, 0, 1 + id).getTime(); }
	/** 导航路径用的查找方法 */
	public Org find(int id) { return new Org(id); }
}
