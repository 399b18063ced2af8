/*
 * Sends a button click to the description editor of the dialog that the given initializer was
 * built for, reached through the initializer's owner field.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The description button: opens the larger description editor. */
final class RenameEditorAction implements ActionListener
{
	private final RenameDialogInitializer initializer;

	RenameEditorAction(RenameDialogInitializer initializer)
	{
		this.initializer = initializer;
	}

	public void actionPerformed(ActionEvent e)
	{
		initializer.owner.editDescription();
	}
}
