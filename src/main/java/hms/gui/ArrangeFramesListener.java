/*
 * Menu action that asks the main frame's desktop to arrange its internal frames each time it
 * fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ArrangeFramesListener
	implements ActionListener
{

	ArrangeFramesListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.desktop.arrangeFrames();
	}

	final MainFrame mainFrame;
}
