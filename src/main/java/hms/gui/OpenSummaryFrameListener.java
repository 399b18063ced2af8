package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSummaryFrameListener
	implements ActionListener
{

	OpenSummaryFrameListener(MainFrame frame)
	{
		super();
		this$0 = frame;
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
