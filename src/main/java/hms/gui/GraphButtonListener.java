package hms.gui;

import hms.model.ModelManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the graphs of the selected elements for the selected run, trial or analysis. */
final class GraphButtonListener implements ActionListener
{
	private final MainFrame owner;

	GraphButtonListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// An analysis keys its results by the selected point as well.
		owner.openSelectedResults2(owner.getProjectStatus() == ModelManager.MODE_REACH ? owner.getCurrentKey() : "");
	}
}
