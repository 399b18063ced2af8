package hec.dssgui;

/**
 * Model of the "No Pathnames" view: no rows are shown and the filter does not search it.
 */
public class NonSearchableTableModel extends AbstractPathnameTableModel
{
	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public String getColumnName(int col)
	{
		return "Pathname";
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return "";
	}
}
