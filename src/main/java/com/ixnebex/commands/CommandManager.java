package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.event.CommandListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Manager for all Commands throughout the Browser application. This Singleton
 * is responsible for calling AbstractCommand.doCommand() and keeping track of
 * all undo/redo requests throughout the application.
 * 
 * <br>
 * <br>
 * See design pattern <i>Command</i> by GoF, Gamma et al.
 * 
 */
public class CommandManager
{

	private static Map weakCache = new WeakHashMap();
	/**
	 * With 100 commands held, the next push drops the oldest one.
	 */
	private int maxUndoSize			= 100;
	private LinkedList undoList	= new LinkedList();
	private LinkedList redoList	= new LinkedList();
	private List listeners 			= new ArrayList();
	
	private static CommandManager instance;

	private CommandManager()
	{

	}

	/**
	 * Return the application wide static CommandManager.
	 */
	public static synchronized CommandManager getInstance()
	{
		if (instance == null)
			instance = new CommandManager();

		return instance;
	}

	/**
	 * Invoke this Command.
	 */
	public void invokeCommand(AbstractCommand command)
	{
		//	if command is Undo then undo
		if(command instanceof Undo)
		{
			// Undo and Redo commands are routed here before doCommand, so their own doCommand is
			// never called and the redo list is kept.
			undo();
			return;
		}
		
		//	if command is Redo then redo
		if(command instanceof Redo)
		{
			redo();
			return;
		}
		
		//	do this command
		if(command.doCommand())
		{
			pushUndo(command);
		}
		else
		{
			// A command that returns false is not recorded, and the whole undo history is
			// discarded. Listeners then see an undo size of 0.
			undoList.clear();
			notifyCommandAdded();
		}

		// Every new command is reported whether or not it succeeded, and it always discards the
		// pending redo list.
		reportCommand(command);
		if(redoList.size() > 0)
			redoList.clear();
	}
	
	private void reportCommand(AbstractCommand command)
	{
		String message = command.getCommandMessage();
		if(message != null)
			Browser.getBrowserFrame().getMessagesView().addMessage(message);
	}

	/**
	 * The head of undoList is the newest command. The result of undoCommand is ignored and the
	 * command moves to the redo list.
	 */
	private void undo()
	{
		if(undoList.size() > 0)
		{
			AbstractCommand command = (AbstractCommand)undoList.removeFirst();
			command.undoCommand();
			redoList.addFirst(command);
			notifyRedoAdded();
		}
	}

	/**
	 * Redo runs doCommand again and ignores its result. The remaining redo entries are kept.
	 */
	private void redo()
	{
		if(redoList.size() > 0)
		{
			AbstractCommand command = (AbstractCommand)redoList.removeFirst();
			command.doCommand();
			reportCommand(command);
			pushUndo(command);
		}		
	}
	
	private void pushUndo(AbstractCommand command)
	{
		undoList.addFirst(command);
		//	drop the oldest command when the undo list is full
		if(undoList.size() > maxUndoSize)
			undoList.removeLast();
		notifyCommandAdded();
	}
	
	private void notifyCommandAdded()
	{
		int undoSize = undoList.size();
		int redoSize = redoList.size();
		for(int i = 0; i < listeners.size(); i++)
			((CommandListener)listeners.get(i)).commandAdded(undoSize, redoSize);
	}
	
	private void notifyRedoAdded()
	{
		int undoSize = undoList.size();
		int redoSize = redoList.size();
		for(int i = 0; i < listeners.size(); i++)
			((CommandListener)listeners.get(i)).redoAdded(undoSize, redoSize);
	}
	
	/**
	 * A null listener is ignored. Adding the same listener twice makes it get every notification
	 * twice.
	 */
	public void addCommandListener(CommandListener listener)
	{
		if(listener == null)
			return;
		listeners.add(listener);
	}
	
}
