package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Inserts a row in the station table.
 */
final class InsertRowsAction extends CallActionListener
{
	InsertRowsAction(UsgsControlFrame frame)
	{
		super(() -> frame.insertRowsAction());
	}
}
