/*
 * Action that queues a new DeferredEditorTask, given this listener, to run later on the Swing
 * event dispatch thread.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredEditorListener
	implements ActionListener
{

	DeferredEditorListener(MainFrame anchor1)
	{
		super();
		this$0 = anchor1;
	}

	public void actionPerformed(ActionEvent e)
	{
		SwingUtilities.invokeLater(new DeferredEditorTask(this));
	}

	final MainFrame this$0;
}
