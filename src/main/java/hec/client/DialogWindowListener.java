package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the progress window goes through its close action.
 */
final class DialogWindowListener extends WindowAdapter
{
	final RMIProgressDialog dialog;

	DialogWindowListener(RMIProgressDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.onWindowClosing(e);
	}
}
