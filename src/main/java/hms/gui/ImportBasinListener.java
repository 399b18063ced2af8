/*
 * Action that starts the main frame's basin import through importBasin each time it fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportBasinListener
	implements ActionListener
{

	ImportBasinListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.importBasin();
	}

	final MainFrame mainFrame;
}
