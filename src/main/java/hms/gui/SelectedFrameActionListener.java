package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the main frame's selected-frame action; the event contents are ignored.
 */
final class SelectedFrameActionListener
	implements ActionListener
{

	SelectedFrameActionListener(MainFrame frame)
	{
		super();
		this$0 = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		this$0.runSelectedFrameAction();
	}

	final MainFrame this$0;
}
