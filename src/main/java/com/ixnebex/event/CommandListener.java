package com.ixnebex.event;

import java.util.EventListener;

/**
 * Told by the CommandManager how many commands can be undone and redone after a command was done
 * (or redone) and after one was undone.
 */
public interface CommandListener extends EventListener
{
	public void commandAdded(int undoSize, int redoSize);

	public void redoAdded(int undoSize, int redoSize);
}
