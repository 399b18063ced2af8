package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tool toggle 0: applies the tool to the selected map, or to the selected results or plot frame. */
final class ModeZeroAction implements ActionListener
{
	private final MainFrame owner;

	ModeZeroAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.isMapFrameSelected()) owner.setMapToolByIndex(0);
		else owner.dispatchResultsUpdate(0);
	}
}
