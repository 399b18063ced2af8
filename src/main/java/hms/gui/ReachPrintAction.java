package hms.gui;

import hms.util.ChangeNotifier;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Prints the table or graph shown in the result window. */
final class ReachPrintAction implements ActionListener
{
	private final ReachSummaryUpdater task;

	ReachPrintAction(ReachSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		ChangeNotifier.print(task.owner.resultPanel, true);
	}
}
