package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing an element editor's window cancels its edits. */
final class ViewerWindowListener extends WindowAdapter
{
	private final DialogWindow viewer;

	ViewerWindowListener(DialogWindow viewer)
	{
		this.viewer = viewer;
	}

	public void windowClosing(WindowEvent e)
	{
		viewer.secondAction();
	}
}
