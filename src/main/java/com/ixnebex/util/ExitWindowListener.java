package com.ixnebex.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitWindowListener extends WindowAdapter
{
	final DataRetrieval owner;

	ExitWindowListener(DataRetrieval aParent)
	{
		super();
		this.owner = aParent;
	}
	/**
	 * Saves settings, hides the window and exits the program
	 * @param e WindowEvent
	 */
	public void windowClosing(WindowEvent e)
	{
		// Settings are saved first, because System.exit ends the JVM and nothing after it runs.
		owner.saveSettings();
		owner.setVisible(false);
		System.exit(0);
	}
}
