package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSummaryFrameListener
	implements ActionListener
{

	OpenSummaryFrameListener(MainFrame anchor1)
	{
		super();
		this$0 = anchor1;
	}

	/**
	 * Delegates to openSummaryFrame; nothing in the event is used.
	 */
	public void actionPerformed(ActionEvent e)
	{
		this$0.openSummaryFrame();
	}

	final MainFrame this$0;
}
