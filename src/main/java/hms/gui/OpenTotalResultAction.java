package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Opens the total result of the current optimization trial on a later event-dispatch turn.
 */
final class OpenTotalResultAction implements ActionListener
{
	final MainFrame owner;

	OpenTotalResultAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		SwingUtilities.invokeLater(new OpenTotalResultTask(this));
	}
}
