package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Plots the checked stations' data, retrieving it first when needed.
 */
class PlotAction extends CallActionListener
{
	PlotAction(UsgsControlFrame frame)
	{
		super(() -> frame.plotItemsAction());
	}
}
