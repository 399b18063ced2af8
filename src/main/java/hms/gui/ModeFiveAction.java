package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tool toggle 5: applies the tool to the selected map, or to the selected results or plot frame. */
final class ModeFiveAction implements ActionListener
{
	private final MainFrame owner;

	ModeFiveAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.isMapFrameSelected()) owner.setMapToolByIndex(5);
		else owner.dispatchResultsUpdate(5);
	}
}
