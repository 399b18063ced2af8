package hec.dssgui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Listens to the plot, table and text windows the main window opened: a window that closes is
 * taken off its list of open windows.
 */
public class WindowClosingListener extends WindowAdapter
{
	final ListSelection listSelection;

	public WindowClosingListener(ListSelection listSelection)
	{
		this.listSelection = listSelection;
	}

	/** A window that is only hidden on closing is taken off once it is hidden. */
	@Override
	public void windowClosing(final WindowEvent e)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!e.getWindow().isVisible())
					listSelection.getObjectList().removeElement(e.getWindow());
			}
		});
	}

	@Override
	public void windowClosed(WindowEvent e)
	{
		listSelection.getObjectList().removeElement(e.getWindow());
	}
}
