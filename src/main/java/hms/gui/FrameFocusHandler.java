package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Raises the results window of the current key on a later event-dispatch turn.
 */
final class FrameFocusHandler implements ActionListener
{
	final MainFrame mainFrame;

	FrameFocusHandler(MainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	public void actionPerformed(ActionEvent event)
	{
		SwingUtilities.invokeLater(new RedrawRunnable(this));
	}
}
