/*
 * Action that hands control to the main frame's exitApplication method each time the item fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitApplicationListener
	implements ActionListener
{

	ExitApplicationListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.exitApplication();
	}

	final MainFrame mainFrame;
}
