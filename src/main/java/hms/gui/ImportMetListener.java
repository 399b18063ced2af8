/*
 * Action that starts the main frame's met import through importMet each time it fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportMetListener
	implements ActionListener
{

	ImportMetListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.importMet();
	}

	final MainFrame mainFrame;
}
