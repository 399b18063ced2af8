/*
 * Sets whether the basin schematic draws flow direction from flowItem's check state, and does
 * nothing when the main frame has no map frame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowFlowListener
	implements ActionListener
{

	ShowFlowListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (mainFrame.hasMapFrame())
			mainFrame.getProject().getBasinModel().getSchematic().setDrawFlowDirection(mainFrame.flowItem.isSelected());
	}

	final MainFrame mainFrame;
}
