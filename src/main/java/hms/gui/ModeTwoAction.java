package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tool toggle 2: applies the tool to the selected map, or to the selected results or plot frame. */
final class ModeTwoAction implements ActionListener
{
	private final MainFrame owner;

	ModeTwoAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.isMapFrameSelected()) owner.setMapToolByIndex(2);
		else owner.dispatchResultsUpdate(2);
	}
}
