package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveGlobalListener
	implements ActionListener
{

	SaveGlobalListener(ResultSummaryUpdater anchor1)
	{
		super();
		this$0 = anchor1;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Reports a change to the parent frame's source with the flag set to true; nothing is
		// written here.
		ChangeNotifier.notifyChange(this$0.parentFrame.source, true);
	}

	final ResultSummaryUpdater this$0;
}
