package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The tool bar's Excel button.
 */
final class ToolBarExcelAction implements ActionListener
{
	final UsgsControlFrame frame;

	ToolBarExcelAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.tabulateExcelAction();
	}
}
