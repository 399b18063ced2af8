/*
 * Open button handler: calls openSelected on the dialog held by OpenProjectDialogInit, which does
 * nothing when no row is selected.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Open dialog: opens the selected project. */
final class OpenProjectListener implements ActionListener
{
	private final OpenProjectDialogInit init;

	OpenProjectListener(OpenProjectDialogInit init)
	{
		this.init = init;
	}

	public void actionPerformed(ActionEvent e)
	{
		init.dialog.openSelected();
	}
}
