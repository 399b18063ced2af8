package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the main frame's selected-frame action; the event contents are ignored.
 */
final class SelectedFrameActionListener
	implements ActionListener
{

	SelectedFrameActionListener(MainFrame anchor1)
	{
		super();
		this$0 = anchor1;
	}

	public void actionPerformed(ActionEvent e)
	{
		this$0.runSelectedFrameAction();
	}

	final MainFrame this$0;
}
