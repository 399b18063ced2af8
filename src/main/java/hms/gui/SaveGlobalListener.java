package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveGlobalListener
	implements ActionListener
{

	SaveGlobalListener(ResultSummaryUpdater updater)
	{
		super();
		this.updater = updater;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Prints the parent frame's summary table, with the print dialog.
		ChangeNotifier.notifyChange(updater.parentFrame.summaryTable, true);
	}

	final ResultSummaryUpdater updater;
}
