/*
 * Action that starts the main frame's control import through importControl each time it fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportControlListener
	implements ActionListener
{

	ImportControlListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.importControl();
	}

	final MainFrame mainFrame;
}
