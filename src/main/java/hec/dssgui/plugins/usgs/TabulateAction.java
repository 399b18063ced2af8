package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Tabulates the checked stations' data, retrieving it first when needed.
 */
class TabulateAction extends CallActionListener
{
	TabulateAction(UsgsControlFrame frame)
	{
		super(() -> frame.tabulateItemsAction());
	}
}
