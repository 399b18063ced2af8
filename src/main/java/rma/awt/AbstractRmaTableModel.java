package rma.awt;

import hec.data.Units;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import rma.awt.table.RmaTableModelInterface;

/**
 * This class manages the data in a table.
 * this class can be overridden to instance the user data and provides
 * the default implementation for table model processing.
 */

public abstract class AbstractRmaTableModel extends AbstractTableModel implements RmaTableModelInterface
{
	/** String array of table column names. */
	protected String[] m_columnNames = null;

	/**
	 * Starts at 1 without passing through setUnitSystem's check.
	 */
	protected int m_unitSystem = 1;
	/**
	 * Starts at Integer.MIN_VALUE, and nothing in this class changes it.
	 */
	protected int m_gmtOffset = Integer.MIN_VALUE;
	/**
	 * Starts at -1. setDisplayUnitsSystem only stores values that Units.isValidUnitsSystem
	 * accepts.
	 */
	protected int m_displayUnitSystem = -1;


    public void setUnitSystem( int unitSystem )
    {
        // Throws before assigning, so a rejected value leaves the old unit system in place.
        if (! Units.isValidUnitsSystem(unitSystem) )
        {
            throw new IllegalArgumentException(
                "ERROR <ParamDoubleTableModel.setUnitSystem()> : Invalid UnitSystem" );
        }

        m_unitSystem = unitSystem;
    }

    @Override
    public void addColumn( String columnName )
    {

    }

    @Override
    public void addColumn( String columnName, Vector vColData )
    {

    }

    @Override
    public void addRow( Vector rowData )
    {
        
    }

    @Override
    public void clearAll()
    {
        
    }

    @Override
    public void deleteRow( int row )
    {
    }

    @Override
    public Class getColumnClass( int argNdx )
    {
        return Object.class;
    }

    @Override
    public int getColumnCount()
    {
        // With no names set the table has zero columns rather than failing.
        return ( null == m_columnNames ? 0 : m_columnNames.length );
    }

    /**
	 * Get the name of a table column.
	 * @param column the column index (zero based).
	 * @return the name of the column, or null if the column index is out of bounds.
	 * @see TableModel#getColumnName
	 */
    @Override
    public String getColumnName( int column )
    {
        // A missing name array or an out-of-range index gives null instead of an exception.
        return ( null == m_columnNames ? null
                : (column >= 0 && column < m_columnNames.length)
                        ? m_columnNames[column] : null );
    }


    @Override
    public int getColumnParameter( int index )
    {
        return -1;
    }

    public int getGmtOffset()
    {
        return m_gmtOffset;
    }

    /**
     * @return a new, empty vector.
     */
    @Override
    public Vector getDataVector()
    {
        // A fresh empty Vector on each call, so changing it has no effect on the model.
        return new Vector();
    }

    @Override
    public Vector getRow( int rowNdx )
    {
        return new Vector();
    }

    @Override
    public int getRowCount()
    {
        // The default model is empty: zero rows, and no cell is editable.
        return 0;
    }

    /**
     * Get the Unites system for the data in the table model.
     * @return an integer representing the unit system in the table model.
     * @see Units
     */
    @Override
    public int getUnitSystem()
    {
        return m_unitSystem;
    }

    @Override
    public Object getValueAt( int row, int column )
    {

        return null;
    }

    @Override
    public void insertRow( int index, Vector rowData )
    {
        
    }

    @Override
    public void insertRows( int insertIndex, int rowCount, Vector rowData )
    {
        // Each row gets its own shallow clone of rowData, so inserted rows do not share one Vector
        // but do share its elements. All go in at insertIndex, and a rowCount of zero or less
        // inserts nothing. With the default insertRow this loop has no effect.
        for( int n = 0; n < rowCount; n++ )
        {
            insertRow( insertIndex, (Vector) rowData.clone() );
        }
    }

    @Override
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return false;
    }

    @Override
    public void setColEnabled( boolean enable, int column )
    {
        
    }

    @Override
    public void setColumnClass( int col, Class parmClass )
    {
        
    }

    /**
     * Does nothing by default; subclasses may set the column names that
     * will display in the table heading.
     * @param columnNames array of column names.
     */
    @Override
    public void setColumnNames( String[] columnNames )
    {
        
    }

    /**
     * Does nothing by default; subclasses may set the column names that
     * will display in the table heading.
     * @param columnNames vector of column names.
     */
    @Override
    public void setColumnNames( Vector columnNames )
    {
        
    }

    @Override
    public void setColumnParameters( int[] param )
    {
        
    }

    @Override
    public void setRowEnabled( boolean enable, int row )
    {
        
    }

    @Override
    public void resetRowEnabled()
    {
        
    }

    @Override
    public void setValueAt( Object data, int row, int col )
    {
        
    }

	@Override
	public void setDisplayUnitsSystem( int unitSystem )
	{
		if (! Units.isValidUnitsSystem(unitSystem) )
		{
			throw new IllegalArgumentException(
					"ERROR <AbstractRmaTableModel.setDisplayUnitSystem()> : Invalid UnitSystem" );
		}

		m_displayUnitSystem = unitSystem;
	}

	public int getDisplayUnitSystem() {
		return m_displayUnitSystem;
	}
}
