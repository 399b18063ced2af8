/*
 * Answers an action event by queuing a ClearStatusTask built with this action through invokeLater,
 * so it runs afterward on the event dispatch thread.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredClearStatusAction
	implements ActionListener
{
	final MainFrame mainFrame;

	DeferredClearStatusAction(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		SwingUtilities.invokeLater(new ClearStatusTask(this));
	}
}
