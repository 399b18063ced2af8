/*
 * Handles an action event by passing a ShowIndexTask, built with this action, to invokeLater,
 * which runs it later on the event dispatch thread.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredIndexAction
	implements ActionListener
{
	final MainFrame mainFrame;

	DeferredIndexAction(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		SwingUtilities.invokeLater(new ShowIndexTask(this));
	}
}
