/*
 * When the window is closing, closes the control editor of the task's owner and then sets that
 * owner's controlEditor field to null.
 */
package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter
{

	WindowCloseAdapter(ShowControlEditorTask task)
	{
		super();
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.controlEditor.close();
		task.owner.controlEditor = null;
	}

	final ShowControlEditorTask task;
}
