package com.ixnebex.commands;

/**
 * RedoCommand makes the CommandManager redo the command undone last.
 */
public class RedoCommand extends AbstractCommand implements Redo
{
	public RedoCommand()
	{
		// CommandManager sees the Redo type and redoes the newest undone command; the methods
		// below are never reached on that path.
		cmdManager.invokeCommand(this);
	}

	public boolean doCommand()
	{
		throw new UnsupportedOperationException();
	}

	public boolean undoCommand()
	{
		throw new UnsupportedOperationException();
	}

	public String getCommandMessage()
	{
		return null;
	}
}
