/*
 * Sorter that accepts every row and picks a comparator by column class. A Comparable class gets
 * the shared comparable comparator, any other class gets the one registered for it in sorterMap,
 * and an unregistered class falls back to the string comparator.
 */
package com.callaria.swing.table;

import com.callaria.utils.SortUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * 
 * 默认表格处理类
 * 
 */
public class DefaultTableSorter extends AbstractTableRowSorter {
	protected static Map sorterMap = new HashMap();

	public DefaultTableSorter(TableModel model) {
		super(model);
	}

	protected Comparator getComparator(int column) {
		Class clazz = tableModel.getColumnClass(column);
		if (Comparable.class.isAssignableFrom(clazz)) {
			return SortUtil.getInstance().getComparableComparator();
		}

		// sorterMap is static, so a comparator registered for a class applies to every
		// DefaultTableSorter.
		if (sorterMap.get(clazz) != null)
			return (Comparator) sorterMap.get(clazz);
		else
			return super.getComparator(column);
	}

	protected boolean filterRow(int row) {
		return true;
	}
}
