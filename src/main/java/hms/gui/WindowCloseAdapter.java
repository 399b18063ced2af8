package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter
{

	WindowCloseAdapter(ShowControlEditorTask task)
	{
		super();
		this$0 = task;
	}

	public void windowClosing(WindowEvent e)
	{
		// Releases the control editor, then clears the owner's reference to it.
		this$0.owner.controlEditor.close();
		this$0.owner.controlEditor = null;
	}

	final ShowControlEditorTask this$0;
}
