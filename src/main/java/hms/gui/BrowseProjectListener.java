package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Open dialog: finds a project file on disk. */
final class BrowseProjectListener implements ActionListener
{
	private final OpenProjectDialogInit init;

	BrowseProjectListener(OpenProjectDialogInit init)
	{
		this.init = init;
	}

	public void actionPerformed(ActionEvent e)
	{
		init.dialog.browse();
	}
}
