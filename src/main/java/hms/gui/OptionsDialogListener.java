package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the analysis manager when its window is closed, so the next request opens a new one. */
final class OptionsDialogListener extends WindowAdapter
{
	private final ShowOptionsDialogTask task;

	OptionsDialogListener(ShowOptionsDialogTask task)
	{
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.optionsDialog = null;
	}
}
