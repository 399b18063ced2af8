/*
 * Switches the main frame's map tool to index 8, and does nothing unless a map frame is currently
 * selected.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConditionalLevelEightListener
	implements ActionListener
{

	ConditionalLevelEightListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (mainFrame.isMapFrameSelected())
			mainFrame.setMapToolByIndex(8);
	}

	final MainFrame mainFrame;
}
