/*
 * Action that queues a new DeferredManagerTask, given this listener, to run later on the Swing
 * event dispatch thread.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredManagerListener
	implements ActionListener
{

	DeferredManagerListener(MainFrame anchor1)
	{
		super();
		this$0 = anchor1;
	}

	public void actionPerformed(ActionEvent e)
	{
		SwingUtilities.invokeLater(new DeferredManagerTask(this));
	}

	final MainFrame this$0;
}
