/*
 * Action that opens the main frame's summary frame through openSummaryFrame each time it fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSummaryFrameListener
	implements ActionListener
{

	OpenSummaryFrameListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.openSummaryFrame();
	}

	final MainFrame mainFrame;
}
