package hms.gui;

import hms.util.ChangeNotifier;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Prints the table or graph shown in the result window. */
final class DivisionSummaryPrintListener implements ActionListener
{
	private final DivisionSummaryUpdater2 task;

	DivisionSummaryPrintListener(DivisionSummaryUpdater2 task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		ChangeNotifier.print(task.parentFrame.summaryTable, true);
	}
}
