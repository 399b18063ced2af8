package hec.dssgui;

import javax.swing.JTable;

/**
 * The table of pathnames of a PathnamePanel; its selected rows are dragged as a
 * DataReferenceSet.
 */
public class PathnameTable extends JTable
{
	protected PathnamePanel _panel;

	public PathnameTable(PathnamePanel panel, AbstractPathnameTableModel model)
	{
		super(model);
		_panel = panel;
	}

	/** References to the records of the selected rows. */
	public DataReferenceSet getSelectedPathnames()
	{
		return _panel.getSelectedPathnames();
	}
}
