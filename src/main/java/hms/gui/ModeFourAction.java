package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tool toggle 4: applies the tool to the selected map, or to the selected results or plot frame. */
final class ModeFourAction implements ActionListener
{
	private final MainFrame owner;

	ModeFourAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.isMapFrameSelected()) owner.setMapToolByIndex(4);
		else owner.dispatchResultsUpdate(4);
	}
}
