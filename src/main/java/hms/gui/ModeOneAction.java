package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tool toggle 1: applies the tool to the selected map, or to the selected results or plot frame. */
final class ModeOneAction implements ActionListener
{
	private final MainFrame owner;

	ModeOneAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.isMapFrameSelected()) owner.setMapToolByIndex(1);
		else owner.dispatchResultsUpdate(1);
	}
}
