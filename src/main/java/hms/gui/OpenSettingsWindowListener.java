/*
 * Action that opens the main frame's settings window through openSettingsWindow each time it
 * fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSettingsWindowListener
	implements ActionListener
{

	OpenSettingsWindowListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.openSettingsWindow();
	}

	final MainFrame mainFrame;
}
