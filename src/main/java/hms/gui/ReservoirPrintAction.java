package hms.gui;

import hms.util.ChangeNotifier;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Prints the table or graph shown in the result window. */
final class ReservoirPrintAction implements ActionListener
{
	private final ReservoirSummaryUpdater task;

	ReservoirPrintAction(ReservoirSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		ChangeNotifier.print(task.owner.resultPanel, true);
	}
}
