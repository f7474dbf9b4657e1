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
		Class comparableType = comparableClass;
		if (comparableType == null) {
			try {
				comparableType = Class.forName("java.lang.Comparable");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			comparableClass = comparableType;
		}
		if (comparableType.isAssignableFrom(clazz)) {
			return SortUtil.getInstance().getComparableComparator();
		}

		if (sorterMap.get(clazz) != null)
			return (Comparator) sorterMap.get(clazz);
		else
			return super.getComparator(column);
	}

	static Class comparableClass;

	protected boolean filterRow(int row) {
		return true;
	}
}
