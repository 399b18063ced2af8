package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Plots the checked stations' data, retrieving it first when needed.
 */
class PlotAction implements ActionListener
{
	final UsgsControlFrame frame;

	PlotAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.plotItemsAction();
	}
}
