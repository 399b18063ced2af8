package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseSummaryListener
	implements ActionListener
{

	CloseSummaryListener(ResultSummaryUpdater updater)
	{
		super();
		this$0 = updater;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Closes the summary updater's parent frame; no save happens first.
		this$0.parentFrame.closeFrame();
	}

	final ResultSummaryUpdater this$0;
}
