package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tool toggle 6: applies the tool to the selected map, or to the selected results or plot frame. */
final class ModeSixAction implements ActionListener
{
	private final MainFrame owner;

	ModeSixAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.isMapFrameSelected()) owner.setMapToolByIndex(6);
		else owner.dispatchResultsUpdate(6);
	}
}
