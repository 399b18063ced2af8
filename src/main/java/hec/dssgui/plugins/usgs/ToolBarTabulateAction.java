package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The tool bar's Tabulate button.
 */
final class ToolBarTabulateAction implements ActionListener
{
	final UsgsControlFrame frame;

	ToolBarTabulateAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.tabulateItemsAction();
	}
}
