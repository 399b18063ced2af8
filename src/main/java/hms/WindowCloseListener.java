package hms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the terms window declines the terms, which ends the program.
 */
class WindowCloseListener extends WindowAdapter
{
	private final TermsPanel panel;

	WindowCloseListener(TermsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		panel.handleChoice(0);
	}
}
