/*
 * Rename button handler: calls the dialog's rename, which itself decides whether the dialog closes
 * or stays open.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Rename button: renames the component. */
final class RenameConfirmAction implements ActionListener
{
	private final RenameDialogInitializer initializer;

	RenameConfirmAction(RenameDialogInitializer initializer)
	{
		this.initializer = initializer;
	}

	public void actionPerformed(ActionEvent e)
	{
		initializer.owner.rename();
	}
}
