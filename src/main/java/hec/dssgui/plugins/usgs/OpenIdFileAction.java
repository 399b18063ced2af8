package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a station list file.
 */
final class OpenIdFileAction implements ActionListener
{
	final UsgsControlFrame frame;

	OpenIdFileAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.openFile("usgs");
	}
}
