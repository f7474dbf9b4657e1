/*
 * Maps view row indexes to model rows of a TableModel. It keeps only the rows that the subclass's
 * filterRow accepts and, when a sort column and a nonzero direction are set, orders them by that
 * column. doFilterImpl rebuilds row2row from scratch. refilter clears the cached comparator before
 * each rebuild, and it runs on updateSortColumn, setTableModel and every model change event.
 */
package com.callaria.swing.table;

import com.callaria.utils.SortUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 可内嵌到JTable中的表格排序类
 * 
 */
public abstract class AbstractTableRowSorter implements TableModelListener {
	private class Row implements Comparable {
		private int modelIndex;

		public Row(int index) {
			modelIndex = index;
		}

		/**
		 * Nulls are placed first in both directions, because only the non-null comparison is
		 * multiplied by direct; with direct -1, "a" against "b" gives a positive result, so "b"
		 * comes first.
		 */
		public int compareTo(Object o) {
			int row1 = modelIndex;
			int row2 = ((Row) o).modelIndex;
			if (sortColumn >= 0) {
				int column = sortColumn;
				Object o1 = tableModel.getValueAt(row1, column);
				Object o2 = tableModel.getValueAt(row2, column);
				int comparison = 0;
				// Define null less than everything, except null.
				if (o1 == null && o2 == null) {
					comparison = 0;
				} else if (o1 == null) {
					comparison = -1;
				} else if (o2 == null) {
					comparison = 1;
				} else {
					// The comparator is fetched lazily for the current column and stays cached
					// until refilter resets it.
					if (comparator == null)
						comparator = getComparator(column);
					comparison = direct * comparator.compare(o1, o2);
				}
				return comparison;
			} else
				return 0;
		}
	}

	private static final Log log = LogFactory
			.getLog(AbstractTableRowSorter.class);

	/**
	 * -1 means no sort column.
	 */
	protected int sortColumn = -1;

	/**
	 * 0 leaves rows in model order; the sign multiplies each comparison, so -1 reverses the order.
	 */
	protected int direct = 0;

	protected int rowCount = 0;

	/**
	 * 键为表格界面的行号，值为对应的模型行
	 * 
	 */
	protected Map row2row = new HashMap();

	protected TableModel tableModel;

	/**
	 * 
	 * @param model
	 *            底层表格模型
	 */
	public AbstractTableRowSorter(TableModel model) {
		this.tableModel = model;
	}

	/**
	 * A view index with no mapping, such as one past the filtered count, is returned unchanged.
	 */
	public int convertRowIndexToModel(int viewRowIndex) {
		Row row = (Row) row2row.get(new Integer(viewRowIndex));
		if (row != null)
			return row.modelIndex;
		else
			return viewRowIndex;
	}

	public int getViewRowCount() {
		return row2row.size();
	}

	protected synchronized void doFilterImpl() {
		rowCount = 0;
		row2row.clear();
		int rc = tableModel.getRowCount();
		if (log.isDebugEnabled())
			log.debug("tablemodel has " + rc + " rows");
		ArrayList sortedRows = null;
		// The list is built only when both a column and a direction are set; otherwise accepted
		// rows go straight into the map in model order.
		if (sortColumn >= 0 && direct != 0)
			sortedRows = new ArrayList();
		for (int i = 0; i < rc; i++) {
			if (filterRow(i)) {
				if (log.isDebugEnabled())
					log.debug("accept a row: " + i);
				if (sortedRows != null)
					sortedRows.add(new Row(i));
				else {
					row2row.put(new Integer(rowCount), new Row(i));
				}
				rowCount++;
			}
		}

		if (sortedRows != null) {
			// Collections.sort is stable, so rows that compare equal keep their model order.
			Collections.sort(sortedRows);
			// convert list to map
			int t = 0;
			for (Iterator iter = sortedRows.iterator(); iter.hasNext();) {
				row2row.put(new Integer(t++), iter.next());
			}
		}
		if (log.isDebugEnabled())
			log.debug("after filter,retains " + rowCount + " rows");
		// Skipped while tableChanged is running: firing from there would call tableChanged on this
		// listener again and loop.
		if (!inupdate && tableModel instanceof AbstractTableModel) {
			((AbstractTableModel) tableModel).fireTableDataChanged();
		}
	}

	protected Comparator comparator;

	protected Comparator getComparator(int column) {
		return SortUtil.getInstance().getStringComparator();
	}

	public void refilter() {
		comparator = null;
		doFilterImpl();
	}

	protected abstract boolean filterRow(int row);

	/**
	 * Gives subclasses row i as a map from column index to cell value.
	 */
	protected Map getTableRowAsMap(int i) {
		int cc = tableModel.getColumnCount();
		Map row = new HashMap();
		for (int j = 0; j < cc; j++) {
			row.put(new Integer(j), tableModel.getValueAt(i, j));
		}
		return row;
	}

	public void updateSortColumn(int column, int dir) {
		sortColumn = column;
		direct = dir;
		refilter();
	}

	boolean inupdate = false;

	public void tableChanged(TableModelEvent e) {
		inupdate = true;
		refilter();
		inupdate = false;
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Registers this sorter as a listener on the new model, then rebuilds the row mapping for it.
	 */
	public void setTableModel(TableModel tableModel) {
		this.tableModel = tableModel;
		this.tableModel.addTableModelListener(this);
		refilter();
	}
}
