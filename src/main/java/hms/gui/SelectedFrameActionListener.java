/*
 * Action that runs the main frame's runSelectedFrameAction each time it fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectedFrameActionListener
	implements ActionListener
{

	SelectedFrameActionListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.runSelectedFrameAction();
	}

	final MainFrame mainFrame;
}
