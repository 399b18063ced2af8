/*
 * Passes a Copy button press to the dialog held by the shared setup object, whose copy method does
 * the work.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Copy button: makes the copy. */
final class CopyDialogCopyListener implements ActionListener
{
	private final CopyDialogSetup setup;

	CopyDialogCopyListener(CopyDialogSetup setup)
	{
		this.setup = setup;
	}

	public void actionPerformed(ActionEvent e)
	{
		setup.dialog.copy();
	}
}
