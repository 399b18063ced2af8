package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The description button: opens the larger description editor. */
final class CopyDialogViewerListener implements ActionListener
{
	private final CopyDialogSetup setup;

	CopyDialogViewerListener(CopyDialogSetup setup)
	{
		this.setup = setup;
	}

	public void actionPerformed(ActionEvent e)
	{
		setup.dialog.editDescription();
	}
}
