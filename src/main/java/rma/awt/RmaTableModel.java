/*
 * Stores table rows in DefaultTableModel and adds, in side lists, an edit flag per column and per
 * row, a class per column, a parameter id per column and two unit system numbers. A cell is
 * editable only when both its column flag and its row flag allow it. The side lists are indexed by
 * position only, so inserting or removing rows or columns leaves them where they were. Changing
 * the display unit system makes listeners redraw all data, while changing the unit system fires
 * nothing.
 */
package rma.awt;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import hec.data.Units;
import rma.awt.table.RmaTableModelInterface;

/**
 * The default model of an RmaJTable: rows of values with per-column (and per-row) editability,
 * column classes and column parameters.
 */
public class RmaTableModel extends DefaultTableModel implements RmaTableModelInterface
{
	/**
	 * Boolean per column index; a missing or null entry counts as enabled (see flag).
	 */
	private final Vector colEnabled = new Vector();
	/**
	 * Same rule for rows; resetRowEnabled empties it, which makes every row editable again as far
	 * as rows go.
	 */
	private final Vector rowEnabled = new Vector();
	private final Vector columnClasses = new Vector();
	/**
	 * Parameter id by column; columns past its end report -1.
	 */
	private int[] columnParameters = new int[0];
	/**
	 * Starts at 1; setUnitSystem replaces it only with a value Units accepts.
	 */
	private int unitSystem = 1;
	/**
	 * Stays -1 until setDisplayUnitsSystem is called.
	 */
	private int displayUnitSystem = -1;

	public RmaTableModel()
	{
		super();
	}

	/**
	 * @param columnNames the column headings
	 * @param data the rows
	 * @param editable whether each column is editable; columns beyond the array are
	 */
	public RmaTableModel(String[] columnNames, Object[][] data, boolean[] editable)
	{
		// Columns past the end of editable, or all columns when it is null, keep no flag and so
		// stay editable.
		super(data, columnNames);
		for(int i = 0; editable != null && i < editable.length; i++)
			setColEnabled(editable[i], i);
	}

	/**
	 * True when the index lies past the vector's end or holds null, so unset rows and columns are
	 * editable; e.g. with size 2, flag(v, 5) is true.
	 */
	private static boolean flag(Vector v, int i)
	{
		return i >= v.size() || v.get(i) == null || ((Boolean)v.get(i)).booleanValue();
	}

	/**
	 * Grows the vector with null entries up to i, so setting index 3 on an empty vector leaves
	 * 0..2 null (enabled) and 3 holding b.
	 */
	private static void setFlag(Vector v, int i, boolean b)
	{
		if(v.size() <= i)
			v.setSize(i + 1);
		v.set(i, Boolean.valueOf(b));
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return flag(colEnabled, col) && flag(rowEnabled, row);
	}

	@Override
	public void setColEnabled(boolean enabled, int col)
	{
		setFlag(colEnabled, col, enabled);
	}

	@Override
	public void setRowEnabled(boolean enabled, int row)
	{
		setFlag(rowEnabled, row, enabled);
	}

	@Override
	public void resetRowEnabled()
	{
		rowEnabled.clear();
	}

	@Override
	public void addColumn(String name)
	{
		super.addColumn(name);
	}

	@Override
	public void addColumn(String name, Vector data)
	{
		super.addColumn(name, data);
	}

	@Override
	public void addRow(Vector row)
	{
		super.addRow(row);
	}

	@Override
	public void insertRow(int index, Vector row)
	{
		super.insertRow(index, row);
	}

	/** Inserts count copies of the row at index. */
	@Override
	public void insertRows(int index, int count, Vector row)
	{
		// Each copy is its own clone so the rows don't share one Vector; the clone is shallow, so
		// the cell objects themselves are shared.
		for(int n = 0; n < count; n++)
			insertRow(index, (Vector)row.clone());
	}

	@Override
	public Class getColumnClass(int col)
	{
		// Columns past the end or with a null entry report Object.
		if(col < columnClasses.size() && columnClasses.get(col) != null)
			return (Class)columnClasses.get(col);
		return Object.class;
	}

	@Override
	public void setColumnClass(int col, Class c)
	{
		if(columnClasses.size() <= col)
			columnClasses.setSize(col + 1);
		columnClasses.set(col, c);
	}

	@Override
	public void clearAll()
	{
		// Drops every row; column flags, row flags, classes and parameters stay as they are.
		setRowCount(0);
	}

	@Override
	public void deleteRow(int row)
	{
		removeRow(row);
	}

	@Override
	public Vector getRow(int row)
	{
		// Returns the model's own row vector, so changing it changes the table without firing an
		// event.
		return (Vector)getDataVector().get(row);
	}

	@Override
	public void setColumnNames(String[] names)
	{
		setColumnIdentifiers(names);
	}

	@Override
	public void setColumnNames(Vector names)
	{
		setColumnIdentifiers(names);
	}

	/** The parameter id of the column's values, or -1. */
	@Override
	public int getColumnParameter(int col)
	{
		return col < columnParameters.length ? columnParameters[col] : -1;
	}

	@Override
	public void setColumnParameters(int[] params)
	{
		// A null array becomes empty so every column reports -1; otherwise the given array itself
		// is kept.
		columnParameters = params == null ? new int[0] : params;
	}

	@Override
	public int getUnitSystem()
	{
		return unitSystem;
	}

	public void setUnitSystem(int system)
	{
		// Throws before assigning, so a rejected value leaves the old system in place.
		if(!Units.isValidUnitsSystem(system))
			throw new IllegalArgumentException("Invalid UnitSystem " + system);
		unitSystem = system;
	}

	@Override
	public void setDisplayUnitsSystem(int system)
	{
		if(!Units.isValidUnitsSystem(system))
			throw new IllegalArgumentException("Invalid UnitSystem " + system);
		displayUnitSystem = system;
		// Fired so views redraw every value in the new display units.
		fireTableDataChanged();
	}

	public int getDisplayUnitSystem()
	{
		return displayUnitSystem;
	}
}
