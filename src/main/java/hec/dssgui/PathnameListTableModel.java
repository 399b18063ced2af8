package hec.dssgui;

/**
 * PathnameListTableModel is pathname model for pathname list read into
 * array of strings
 * <ol>
 * <li>Column 0 is the row number
 * <li>Column 1 is the pathname
 * </ol>
 */
public class PathnameListTableModel extends AbstractPathnameTableModel
{
	String columnName = null;
	
	@Override
	public int getColumnCount()
	{
		return 2;
	}

	public void setColumnName(String newColumnName) {
		this.columnName = newColumnName;
	}

	@Override
	public String getColumnName(int col)
	{
		// Column 0 shows a 1-based row number, so row 0 shows 1.
		if ( col==0)
			return "Number";
		
		if ( columnName == null )
			return "Pathname";
		else
			return columnName;
	}

	/**
	 * Create the data items for each column
	 */
	@Override
	public Object getValueAt(int row, int col)
	{

		// Every cell is blank until pathname parts have been loaded.
		if (_pathnameParts == null)
		{
			return "";
		}
		if (col == 0)
		{
			return new Integer(row + 1);
		}
		else
		{
			// Rows past the displayed count show blank.
			if (row >= _pathnamesDisplayedSize)
				return "";
			// Map the display row to its index in the full list.
			int index = _pathnamesDisplayed[row];
			return _pathnameList[index];
		}
	}
}
