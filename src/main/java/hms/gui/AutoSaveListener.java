/*
 * Applies the check state of autoSaveMenuItem to the basin schematic's grid-line drawing, but only
 * when the main frame has a map frame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoSaveListener
	implements ActionListener
{

	AutoSaveListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (mainFrame.hasMapFrame())
			mainFrame.getProject().getBasinModel().getSchematic().setDrawGridLines(mainFrame.autoSaveMenuItem.isSelected());
	}

	final MainFrame mainFrame;
}
