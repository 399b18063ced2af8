package hms.gui;

import hms.util.ChangeNotifier;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Prints the table or graph shown in the result window. */
final class SubbasinPrintAction implements ActionListener
{
	private final SubbasinSummaryUpdater task;

	SubbasinPrintAction(SubbasinSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		ChangeNotifier.print(task.owner.resultPanel, true);
	}
}
