/*
 * Runs a command on its own thread and shows its combined output and error text in the panel's
 * text area on the Swing event thread, with the caret at the start and the default cursor
 * restored. If the command can't be started or read, a message is added to that text instead.
 */
package com.ixnebex.util;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

/**
 * Runs a command and shows what it writes (output and error) in a stack trace panel.
 */
class GrainClass extends Thread
{
	final StackTracePanel panel;
	private final String[] command;

	GrainClass(StackTracePanel panel, String name, String[] command)
	{
		super(name);
		this.panel = panel;
		this.command = command;
	}

	public void run()
	{
		StringBuffer text = new StringBuffer();
		try
		{
			// With the error stream merged into the output, one reader drains both.
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
				text.append(line).append('\n');
			reader.close();
			p.waitFor();
		}
		catch (IOException e)
		{
			text.append("Can't run ").append(command[0]).append(": ").append(e.getMessage());
		}
		catch (InterruptedException e)
		{
			// The interrupt flag is restored, and whatever text was read is still shown.
			Thread.currentThread().interrupt();
		}
		final String result = text.toString();
		SwingUtilities.invokeLater(() -> {
			panel.textArea.setText(result);
			panel.textArea.setCaretPosition(0);
			panel.setCursor(Cursor.getDefaultCursor());
		});
	}
}
