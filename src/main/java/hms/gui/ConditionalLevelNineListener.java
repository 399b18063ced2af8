/*
 * Switches the main frame's map tool to index 9, and does nothing unless a map frame is currently
 * selected.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConditionalLevelNineListener
	implements ActionListener
{

	ConditionalLevelNineListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (mainFrame.isMapFrameSelected())
			mainFrame.setMapToolByIndex(9);
	}

	final MainFrame mainFrame;
}
