package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetModelListener
	implements ActionListener
{

	ResetModelListener(SourceSummaryUpdater2 updater)
	{
		super();
		this$0 = updater;
	}

	/**
	 * Closes the updater's parent frame; nothing is reset here.
	 */
	public void actionPerformed(ActionEvent e)
	{
		this$0.parentFrame.closeFrame();
	}

	final SourceSummaryUpdater2 this$0;
}
