/*
 * Serves comparators from a lazily created shared instance and sorts collections with its
 * character-wise string comparator. sortHashMap sorts a new list of the map's values, while
 * sortList sorts the list it was given and returns it.
 */
package com.callaria.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.comparators.ComparableComparator;

public class SortUtil {

	private static SortUtil ins;

	private Comparator stringComparator;

	private Comparator comparableComparator;

	public static SortUtil getInstance() {
		if (ins == null) {
			ins = new SortUtil();
		}
		return ins;
	}

	private SortUtil() {
	}

	public Comparator getStringComparator() {
		if (this.stringComparator == null) {
			this.stringComparator = new StringComparator();
		}
		return this.stringComparator;
	}

	public Comparator getComparableComparator() {
		if (this.comparableComparator == null) {
			// Delegates to commons-collections, which orders values by their own compareTo.
			this.comparableComparator = ComparableComparator.getInstance();
		}
		return this.comparableComparator;
	}

	private class StringComparator implements Comparator {
		public boolean equals(Object obj) {
			if (this.compare(this, obj) == 0) {
				return true;
			}
			return false;
		}

		/**
		 * Values are compared by toString at the first differing position: two digits compare by
		 * numeric value, other characters by code, and if one string is a prefix of the other the
		 * shorter sorts first. Digits are taken one at a time, so "a10" sorts before "a2" because
		 * 1 is less than 2.
		 */
		public int compare(Object o1, Object o2) {
			String s1 = o1.toString();
			String s2 = o2.toString();
			char[] c1 = s1.toCharArray();
			char[] c2 = s2.toCharArray();
			int dis = 0;
			int min = c1.length > c2.length ? c2.length : c1.length;
			for (int i = 0; i < min; i++) {
				if (c1[i] == c2[i])
					continue;
				if (Character.isDigit(c1[i]) && Character.isDigit(c2[i])) {
					dis = Character.getNumericValue(c1[i])
							- Character.getNumericValue(c2[i]);
					break;
				}
				dis = c1[i] - c2[i];
				break;
			}
			dis = dis == 0 ? c1.length - c2.length : dis;
			return dis;

		}
	};

	public static Comparator OBJECT_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			// Returns 0 only for the same reference and 1 otherwise, whatever the order of the
			// arguments.
			return o1 == o2 ? 0 : 1;
		}
	};

	/**
	 * 利用字符串比较器重新排序HashMap并返回结果列表
	 * 
	 * @param map
	 * @return
	 */
	public static List sortHashMap(HashMap map) {
		Collection c = map.values();
		List list = Collections.list(Collections.enumeration(c));
		Collections.sort(list, SortUtil.getInstance().getStringComparator());
		return list;
	}

	/**
	 * 利用字符串比较器重新排序List并返回结果列表(注意：调用此方法后，原先的列表也会被改变)
	 * 
	 * @param list
	 * @return
	 */
	public static List sortList(List list) {
		Collections.sort(list, SortUtil.getInstance().getStringComparator());
		return list;
	}
}
