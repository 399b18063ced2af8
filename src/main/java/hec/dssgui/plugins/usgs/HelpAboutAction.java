package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the version.
 */
final class HelpAboutAction implements ActionListener
{
	final UsgsControlFrame frame;

	HelpAboutAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.helpAboutAction();
	}
}
