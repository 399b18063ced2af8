package hms.gui;

import hms.ErrorDestination;
import hms.ErrorObserver;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Shows the messages meant for a dialog over the main window. */
class ProjectEventHandler extends ErrorObserver
{
	private final MainFrame frame;

	ProjectEventHandler(MainFrame frame)
	{
		super(ErrorDestination.POPUP);
		this.frame = frame;
	}

	private void show(final String message, final int type)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				JOptionPane.showMessageDialog(frame, message, frame.getTitle(), type);
			}
		});
	}

	public void observeNote(String message)
	{
		show(message, JOptionPane.INFORMATION_MESSAGE);
	}

	public void observeWarning(String message)
	{
		show(message, JOptionPane.WARNING_MESSAGE);
	}

	public void observeError(String message)
	{
		show(message, JOptionPane.ERROR_MESSAGE);
	}
}
