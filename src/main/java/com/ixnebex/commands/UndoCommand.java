package com.ixnebex.commands;

/**
 * UndoCommand calls CommandManagers undoCommand() method.
 */
public class UndoCommand extends AbstractCommand implements Undo
{
	public UndoCommand()
	{
		// CommandManager sees the Undo type and undoes the newest command. The two methods below
		// that throw are never reached on that path.
		cmdManager.invokeCommand(this);
	}
	
	public boolean doCommand()
	{
		/*	An UndoCommand reverses the invocation of another Command. When an
			instance of UndoCommand is invoked the CommandManager will undo
			another Command. Therefore no valid action can take place here.
		*/ 
		throw new javax.help.UnsupportedOperationException();
	}
	
	public boolean undoCommand()
	{
		/*	An UndoCommand reverses the invocation of another Command. When an
			instance of UndoCommand is invoked the CommandManager will undo
			another Command. Therefore no valid action can take place here.
		*/ 
		throw new javax.help.UnsupportedOperationException();
	}
	
	public String getCommandMessage()
	{		
		return null;
	}	
}
