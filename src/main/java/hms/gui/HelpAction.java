/*
 * Each time the action fires, creates a new HelpDialog owned by the frame that Hms.hmsFrame
 * returns and shows it.
 */
package hms.gui;

import hms.Hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpAction
	implements ActionListener
{
	final MainFrame mainFrame;

	HelpAction(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		(new HelpDialog(Hms.hmsFrame())).showDialog();
	}
}
