package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The tool bar's Plot button.
 */
final class ToolBarPlotAction implements ActionListener
{
	final UsgsControlFrame frame;

	ToolBarPlotAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.plotItemsAction();
	}
}
