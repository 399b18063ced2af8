package rma.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the insert dialog's window closes the dialog.
 */
final class InsertDlgWindowListener extends WindowAdapter
{
	final InsertDlg dialog;

	InsertDlgWindowListener(InsertDlg dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.onWindowClosing(e);
	}
}
