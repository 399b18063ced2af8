package hms.gui;

import hms.util.ChangeNotifier;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Prints the table or graph shown in the result window. */
final class PrintResultAction6 implements ActionListener
{
	private final SubbasinResultTask task;

	PrintResultAction6(SubbasinResultTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		ChangeNotifier.print(task.frame.resultsPanel, true);
	}
}
