package com.ixnebex.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the stack trace tab whose header holds the button.
 */
class HeaderCloseListener implements ActionListener
{
	final StackTraceHeaderPanel header;

	HeaderCloseListener(StackTraceHeaderPanel header)
	{
		this.header = header;
	}

	public void actionPerformed(ActionEvent e)
	{
		header.stack.removeStackPanel(header.stackPanel);
	}
}
