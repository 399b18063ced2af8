package hms.gui;

import hms.model.ModelManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the summary tables of the selected elements for the selected run, trial or analysis. */
final class SummaryButtonListener implements ActionListener
{
	private final MainFrame owner;

	SummaryButtonListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// An analysis keys its results by the selected point as well.
		owner.openSelectedResults(owner.getProjectStatus() == ModelManager.MODE_REACH ? owner.getCurrentKey() : "");
	}
}
