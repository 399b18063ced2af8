/*
 * Opens the main frame's editor with a flag taken from the action event's modifier bits, so a
 * plain click and a Ctrl-click pass opposite values.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModifierFlagListener
	implements ActionListener
{

	ModifierFlagListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		// True is passed only while Ctrl is held.
		if ((e.getModifiers() & ActionEvent.CTRL_MASK) == 0)
			mainFrame.openEditor(false);
		else
			mainFrame.openEditor(true);
	}

	final MainFrame mainFrame;
}
