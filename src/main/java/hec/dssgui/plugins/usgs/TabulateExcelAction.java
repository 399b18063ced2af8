package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tabulates the checked stations' data in Excel, retrieving it first when needed.
 */
class TabulateExcelAction implements ActionListener
{
	final UsgsControlFrame frame;

	TabulateExcelAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.tabulateExcelAction();
	}
}
