package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the station list to a file.
 */
final class SaveIdFileAction implements ActionListener
{
	final UsgsControlFrame frame;

	SaveIdFileAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.saveFile("usgs");
	}
}
