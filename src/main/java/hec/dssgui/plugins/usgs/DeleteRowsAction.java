package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Deletes the checked rows of the station table.
 */
final class DeleteRowsAction extends CallActionListener
{
	DeleteRowsAction(UsgsControlFrame frame)
	{
		super(() -> frame.deleteRowsAction());
	}
}
