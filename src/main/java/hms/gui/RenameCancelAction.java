/*
 * Cancel button handler: disposes the RenameDialog held by the initializer, leaving the
 * component's name and description unchanged.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Cancel button: closes the dialog without renaming. */
final class RenameCancelAction implements ActionListener
{
	private final RenameDialogInitializer initializer;

	RenameCancelAction(RenameDialogInitializer initializer)
	{
		this.initializer = initializer;
	}

	public void actionPerformed(ActionEvent e)
	{
		initializer.owner.dispose();
	}
}
