/*
 * Hands the window-closing event of the options dialog to the dialog's closeDialog, passing the
 * event along.
 */
package hec.dssgui.options;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the options dialog hides it. */
final class WindowCloseListener extends WindowAdapter
{
	final OptionsDialog dialog;

	WindowCloseListener(OptionsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.closeDialog(e);
	}
}
