package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the options (the proxy server).
 */
final class OptionsAction implements ActionListener
{
	final UsgsControlFrame frame;

	OptionsAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.editOptionsAction();
	}
}
