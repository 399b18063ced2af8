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
		// Bit 2 is ActionEvent.CTRL_MASK, so true is passed only while Ctrl is held.
		if ((e.getModifiers() & 2) == 0)
			mainFrame.openEditor(false);
		else
			mainFrame.openEditor(true);
	}

	final MainFrame mainFrame;
}
