/*
 * Shows one SimpleRatingProxy as a two-column Swing table. Column 0 holds measured values and
 * column 1 holds rated values, each given as a ParamDouble cell. The proxy holds all the data and
 * the model keeps no rows of its own. Each row operation is passed straight to the proxy, and the
 * model then fires the matching table event so that views refresh.
 */
package hec.data.rating.awt;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.rating.SimpleRatingProxy;

import java.util.Vector;

import rma.awt.AbstractRmaTableModel;

/**
* Table model for a single rating
* @see hec.data.rating.SimpleRatingProxy
 */
public class SimpleRatingTableModel extends AbstractRmaTableModel
{
	private SimpleRatingProxy ratingProxy;

	public SimpleRatingTableModel(SimpleRatingProxy rtgProxy)
	{
		super();
		ratingProxy = rtgProxy;
		// This column order must match the case numbers used in getColumnParameter, getValueAt and
		// setValueAt.
		m_columnNames = new String[] {rtgProxy.getMeasured1ParameterName(), rtgProxy.getRatedParameterName()};
	}
	
	public SimpleRatingProxy getRatingProxy()
	{
		return ratingProxy;
	}

	/**
	 * Inserts a row of undefined values at the given index.
	 */
	@Override
	public void insertRow(int row, java.util.Vector rowData )
	{
    double undef = -3.4028234663852886E38;
		// The new row takes the given index and pushes later rows down by one.
		ratingProxy.insertValues (row, undef, undef);
		fireTableRowsInserted(row, row);
	}

	/**
	 * Appends a row of undefined values.
	 */
	@Override
	public void addRow(Vector rowData)
	{
    double undef = -3.4028234663852886E38;
		ratingProxy.addValues (undef, undef);
		int cnt = ratingProxy.getValueCount ();

		// The appended row is last, so its index is the count minus one; for example, adding to 4
		// rows gives a count of 5, and row 4 alone is reported as inserted.
		fireTableRowsInserted(cnt - 1, cnt - 1);
	}

	@Override
	public void clearAll()
	{
		ratingProxy.clearValues ();
		fireTableDataChanged ();
	}

	@Override
	public void deleteRow(int row)
	{
		ratingProxy.removeValues (row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int columnIndex)
	{
		return ParamDouble.class;
	}

	/**
	 * @see rma.awt.AbstractRmaTableModel#getColumnParameter(int)
	 */
	@Override
	public int getColumnParameter(int column)
	{
		// The id comes from building a Parameter out of the proxy's parameter name. Any exception
		// while doing this gives -1, and so does a column other than 0 or 1.
		try
		{
      String pn;
			switch (column)
			{
				case 0:
					pn = ratingProxy.getMeasured1ParameterName ();
					return new Parameter(pn).getParameterId ();
				case 1:
					pn = ratingProxy.getRatedParameterName ();
					return new Parameter(pn).getParameterId ();
			}
		}
		catch (Exception e)
		{
		}
		return -1;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		return ratingProxy.getValueCount();
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
    ParamDouble retval = new ParamDouble();

		// Negative indices give null, and so does a column past 1 (the default case below).
		if ((rowIndex < 0) || (columnIndex < 0))
			return null;

		switch (columnIndex)
		{
			case 0:
				retval.setValue(ratingProxy.getMeasuredValue (rowIndex));
				// Besides the number, each cell carries its column's parameter id and the model's
				// unit system.
				retval.setParameterId (getColumnParameter(columnIndex));
				retval.setUnitSystem (getUnitSystem());
				break;
			case 1:
				retval.setValue(ratingProxy.getRatedValue (rowIndex));
				retval.setParameterId (getColumnParameter(columnIndex));
				retval.setUnitSystem (getUnitSystem());
				break;
			default:
				return null;
		}
		
		return retval;
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// A value that is not a ParamDouble, null included, is dropped without notice. Only the
		// number is stored; the cell's parameter id and unit system are discarded.
		if (!(aValue instanceof ParamDouble))
			return;
		
		double val = ((ParamDouble)aValue).getValue ();
		switch (columnIndex)
		{
			case 0:
				ratingProxy.setMeasuredValue (rowIndex, val);
				// The change is announced through the proxy, not through a table event fired here.
				// A column other than 0 or 1 changes nothing.
				ratingProxy.fireDataChanged ();
				break;
			case 1:
				ratingProxy.setRatedValue (rowIndex, val);
				ratingProxy.fireDataChanged ();
				break;
		}
	}

	/**
	 * @see rma.awt.AbstractRmaTableModel#getDisplayUnitSystem()
	 */
	@Override
	public int getDisplayUnitSystem()
	{
		return 1;
	}
}
