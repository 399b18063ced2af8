/*
 * Action that clears the main frame's selection by passing a null item list and index 0 to
 * setSelectedItems.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener2
	implements ActionListener
{

	ClearSelectionListener2(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.setSelectedItems(null, 0);
	}

	final MainFrame mainFrame;
}
