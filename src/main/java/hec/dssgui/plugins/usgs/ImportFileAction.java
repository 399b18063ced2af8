package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the data of a saved text file in the data file.
 */
final class ImportFileAction implements ActionListener
{
	final UsgsControlFrame frame;

	ImportFileAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.importFile();
	}
}
