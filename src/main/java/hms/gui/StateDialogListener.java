package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the paired data manager when its window is closed, so the next request opens a new one. */
final class StateDialogListener extends WindowAdapter
{
	private final ShowPairedDataEditorTask task;

	StateDialogListener(ShowPairedDataEditorTask task)
	{
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.pairedDataEditor = null;
	}
}
