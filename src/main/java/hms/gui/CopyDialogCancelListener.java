package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Cancel button: closes the dialog without copying. */
final class CopyDialogCancelListener implements ActionListener
{
	private final CopyDialogSetup setup;

	CopyDialogCancelListener(CopyDialogSetup setup)
	{
		this.setup = setup;
	}

	public void actionPerformed(ActionEvent e)
	{
		setup.dialog.dispose();
	}
}
