package hms.gui;

import hms.util.ChangeNotifier;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Prints the table or graph shown in the result window. */
final class ReachDialogPrintListener implements ActionListener
{
	private final ReachSummaryDialogTask task;

	ReachDialogPrintListener(ReachSummaryDialogTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		ChangeNotifier.print(task.frame.summaryTable, true);
	}
}
