/*
 * Button listener that disposes the open-project dialog, reached through its
 * OpenProjectDialogInit, without opening anything or reading the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Open dialog: closes without opening a project. */
final class CancelOpenProjectListener implements ActionListener
{
	private final OpenProjectDialogInit init;

	CancelOpenProjectListener(OpenProjectDialogInit init)
	{
		this.init = init;
	}

	public void actionPerformed(ActionEvent e)
	{
		init.dialog.dispose();
	}
}
