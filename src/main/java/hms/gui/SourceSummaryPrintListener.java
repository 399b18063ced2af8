package hms.gui;

import hms.util.ChangeNotifier;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Prints the table or graph shown in the result window. */
final class SourceSummaryPrintListener implements ActionListener
{
	private final SourceSummaryUpdater2 task;

	SourceSummaryPrintListener(SourceSummaryUpdater2 task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		ChangeNotifier.print(task.parentFrame.summaryTable, true);
	}
}
