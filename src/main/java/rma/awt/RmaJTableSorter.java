/*
 * Wraps an RmaTableModelInterface and shows its rows through indexes, an array that maps each view
 * row to a model row. Every change event from the wrapped model rebuilds that array and re-sorts
 * it when a valid sort column is set, then fires a whole-table change of its own. Calls that take
 * a row translate it through indexes before forwarding, while column-level calls pass straight
 * through.
 */
package rma.awt;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import rma.awt.table.RmaTableModelInterface;

/**
 * A sorted view of a table model: rows are shown in the order of a column, chosen by clicking
 * the column's header (each click reverses the order). Row indexes given to it are view rows.
 */
public class RmaJTableSorter extends AbstractTableModel implements RmaTableModelInterface, TableModelListener
{
	private final RmaTableModelInterface model;
	/**
	 * indexes[v] is the model row shown at view row v, and its length is the view's row count.
	 */
	private int[] indexes = new int[0];
	/**
	 * -1 means unsorted; reallocateIndexes also skips sorting for a column past the model's count.
	 */
	private int sortColumn = -1;
	private boolean sortAscending = true;
	/**
	 * Toggled by ascending(), so its first call returns true.
	 */
	private boolean nextAscending = false;

	public RmaJTableSorter(RmaTableModelInterface model)
	{
		this.model = model;
		model.addTableModelListener(this);
		reallocateIndexes();
	}

	private void reallocateIndexes()
	{
		// Rebuilt as identity each time so added or removed model rows are covered; three model
		// rows give {0,1,2} before sorting.
		indexes = new int[model.getRowCount()];
		for(int i = 0; i < indexes.length; i++)
			indexes[i] = i;
		if(sortColumn >= 0 && sortColumn < model.getColumnCount())
			sort();
	}

	private void sort()
	{
		// Boxed copy so Arrays.sort can take a Comparator; that sort is stable, so equal values
		// keep their current order.
		Integer[] rows = new Integer[indexes.length];
		for(int i = 0; i < rows.length; i++)
			rows[i] = Integer.valueOf(indexes[i]);
		Arrays.sort(rows, new Comparator()
		{
			@Override
			public int compare(Object a, Object b)
			{
				Object va = model.getValueAt(((Integer)a).intValue(), sortColumn);
				Object vb = model.getValueAt(((Integer)b).intValue(), sortColumn);
				int c;
				// Nulls come first; numbers of different types, such as Integer 2 and Double 1.5,
				// compare as doubles. Same-class Comparables use their own order, and anything
				// else falls back to case-insensitive text.
				if(va == null || vb == null)
					c = va == null ? (vb == null ? 0 : -1) : 1;
				else if(va instanceof Number && vb instanceof Number)
					c = Double.compare(((Number)va).doubleValue(), ((Number)vb).doubleValue());
				else if(va instanceof Comparable && va.getClass() == vb.getClass())
					c = ((Comparable)va).compareTo(vb);
				else
					c = va.toString().compareToIgnoreCase(vb.toString());
				// Descending only negates the result, which also moves nulls last.
				return sortAscending ? c : -c;
			}
		});
		for(int i = 0; i < rows.length; i++)
			indexes[i] = rows[i].intValue();
	}

	public void sortByColumn(int column, boolean ascending)
	{
		sortColumn = column;
		sortAscending = ascending;
		// The sort starts again from identity order, and the data-changed event makes a JTable
		// repaint every row.
		reallocateIndexes();
		fireTableDataChanged();
	}

	/** The direction of the next sort: ascending first, then alternating. */
	public boolean ascending()
	{
		nextAscending = !nextAscending;
		return nextAscending;
	}

	/** Sorts by a column when its header is clicked. */
	public void addMouseListenerToHeaderInTable(JTable table)
	{
		table.setColumnSelectionAllowed(false);
		if(table.getTableHeader() != null)
			table.getTableHeader().addMouseListener(new TableHeaderSortListener(this, table, this));
	}

	/** The model row shown at the view row. */
	public int modelRow(int row)
	{
		// No bounds check: a row outside 0 to getRowCount()-1 throws
		// ArrayIndexOutOfBoundsException.
		return indexes[row];
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		// A header-row event is passed on as a header event so a JTable rebuilds its columns; any
		// other change is widened to all rows, since re-sorting may move every row.
		reallocateIndexes();
		fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW == e.getFirstRow()
			? TableModelEvent.HEADER_ROW : 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS));
	}

	@Override
	public int getRowCount()
	{
		return indexes.length;
	}

	@Override
	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	@Override
	public String getColumnName(int col)
	{
		return model.getColumnName(col);
	}

	@Override
	public Class getColumnClass(int col)
	{
		return model.getColumnClass(col);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return model.isCellEditable(indexes[row], col);
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return model.getValueAt(indexes[row], col);
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		// If the model fires a change for this write, the view is re-sorted and the edited row may
		// move.
		model.setValueAt(value, indexes[row], col);
	}

	@Override
	public void setColEnabled(boolean enabled, int col)
	{
		model.setColEnabled(enabled, col);
	}

	@Override
	public void setRowEnabled(boolean enabled, int row)
	{
		model.setRowEnabled(enabled, indexes[row]);
	}

	@Override
	public void resetRowEnabled()
	{
		model.resetRowEnabled();
	}

	@Override
	public void addColumn(String name)
	{
		model.addColumn(name);
	}

	@Override
	public void addColumn(String name, Vector data)
	{
		model.addColumn(name, data);
	}

	@Override
	public Vector getDataVector()
	{
		return model.getDataVector();
	}

	@Override
	public void addRow(Vector row)
	{
		model.addRow(row);
	}

	@Override
	public void insertRow(int row, Vector data)
	{
		// A row at or past the end appends to the model; otherwise the new row goes before the
		// model row shown there, which may lie elsewhere in model order.
		model.insertRow(row < indexes.length ? indexes[row] : model.getRowCount(), data);
	}

	@Override
	public void insertRows(int row, int count, Vector data)
	{
		model.insertRows(row < indexes.length ? indexes[row] : model.getRowCount(), count, data);
	}

	@Override
	public void setColumnClass(int col, Class c)
	{
		model.setColumnClass(col, c);
	}

	@Override
	public void clearAll()
	{
		model.clearAll();
	}

	@Override
	public void deleteRow(int row)
	{
		model.deleteRow(indexes[row]);
	}

	@Override
	public Vector getRow(int row)
	{
		return model.getRow(indexes[row]);
	}

	@Override
	public void setColumnNames(String[] names)
	{
		model.setColumnNames(names);
	}

	@Override
	public void setColumnNames(Vector names)
	{
		model.setColumnNames(names);
	}

	@Override
	public int getColumnParameter(int col)
	{
		return model.getColumnParameter(col);
	}

	@Override
	public void setColumnParameters(int[] params)
	{
		model.setColumnParameters(params);
	}

	@Override
	public int getUnitSystem()
	{
		return model.getUnitSystem();
	}

	@Override
	public void setDisplayUnitsSystem(int system)
	{
		model.setDisplayUnitsSystem(system);
	}
}
