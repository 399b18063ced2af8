package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the window.
 */
final class ExitAction implements ActionListener
{
	final UsgsControlFrame frame;

	ExitAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.closeDialog();
	}
}
