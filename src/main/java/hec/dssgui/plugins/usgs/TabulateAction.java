package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tabulates the checked stations' data, retrieving it first when needed.
 */
class TabulateAction implements ActionListener
{
	final UsgsControlFrame frame;

	TabulateAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.tabulateItemsAction();
	}
}
