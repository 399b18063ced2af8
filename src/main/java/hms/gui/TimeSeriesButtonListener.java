package hms.gui;

import hms.model.ModelManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the time-series tables of the selected elements for the selected run, trial or analysis. */
final class TimeSeriesButtonListener implements ActionListener
{
	private final MainFrame owner;

	TimeSeriesButtonListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// An analysis keys its results by the selected point as well.
		owner.openResultsForSelection(owner.getProjectStatus() == ModelManager.MODE_REACH ? owner.getCurrentKey() : "");
	}
}
