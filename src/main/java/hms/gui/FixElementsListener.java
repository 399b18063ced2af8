/*
 * Applies the check state of fixElementsItem to the schematic's fixed-element-locations setting,
 * and is skipped when the main frame has no map frame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FixElementsListener
	implements ActionListener
{

	FixElementsListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (mainFrame.hasMapFrame())
			mainFrame.getProject().getBasinModel().getSchematic().setFixElementLocations(mainFrame.fixElementsItem.isSelected());
	}

	final MainFrame mainFrame;
}
