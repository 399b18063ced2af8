package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tool toggle 3: applies the tool to the selected map, or to the selected results or plot frame. */
final class ModeThreeAction implements ActionListener
{
	private final MainFrame owner;

	ModeThreeAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.isMapFrameSelected()) owner.setMapToolByIndex(3);
		else owner.dispatchResultsUpdate(3);
	}
}
