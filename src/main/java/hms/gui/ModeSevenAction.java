package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tool toggle 7: applies the tool to the selected map, or to the selected results or plot frame. */
final class ModeSevenAction implements ActionListener
{
	private final MainFrame owner;

	ModeSevenAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.isMapFrameSelected()) owner.setMapToolByIndex(7);
		else owner.dispatchResultsUpdate(7);
	}
}
