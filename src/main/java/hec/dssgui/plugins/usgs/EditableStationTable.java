package hec.dssgui.plugins.usgs;

import java.awt.Component;

/**
 * The station table of the control panel, in which stations are typed, inserted and deleted. As
 * its rows are not selected, deleting removes the checked rows.
 */
public class EditableStationTable extends StationTable
{
	protected UsgsControlPanel _panel;

	public EditableStationTable(Component parent, UsgsControlPanel panel)
	{
		super(parent);
		_panel = panel;
	}

	@Override
	public void deleteRow()
	{
		commitEdit(false);
		_panel.deleteRowsAction();
	}
}
