package com.ixnebex.commands;

/**
 * A command the CommandManager does, and can undo and redo.
 */
public abstract class AbstractCommand
{
	protected CommandManager cmdManager = CommandManager.getInstance();

	/** Does the command; false when it failed (it is then not kept for undoing). */
	public abstract boolean doCommand();

	/** Undoes what doCommand did. */
	public abstract boolean undoCommand();

	/** The message reporting the command, or null for none. */
	public abstract String getCommandMessage();
}
