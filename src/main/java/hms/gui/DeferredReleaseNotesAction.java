/*
 * Answers an action event by queuing a ShowReleaseNotesTask built with this action through
 * invokeLater, so it runs afterward on the event dispatch thread.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredReleaseNotesAction
	implements ActionListener
{
	final MainFrame mainFrame;

	DeferredReleaseNotesAction(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		SwingUtilities.invokeLater(new ShowReleaseNotesTask(this));
	}
}
