package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Tabulates the checked stations' data in Excel, retrieving it first when needed.
 */
class TabulateExcelAction extends CallActionListener
{
	TabulateExcelAction(UsgsControlFrame frame)
	{
		super(() -> frame.tabulateExcelAction());
	}
}
