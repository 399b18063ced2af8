package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.util.I18n;

import hec.lang.NamedType;

/**
 * Rename a NamedType.
 */
public class RenameCmd extends AbstractCommand
{
	private NamedType target;
	private String newName, newDescription;
	private String oldName, oldDescription;

	/**
	 * Rename the given NamedType
	 */
	public RenameCmd(NamedType target, String newName, String newDescription)
	{
		this.target 		= target;
		this.newName 		= newName;
		this.newDescription = newDescription;

		this.cmdManager.invokeCommand(this);
	}
	
	/**
	 * Old values are captured each time the command runs, so a redo after undo records them again.
	 */
	public boolean doCommand()
	{
		//	get the old name and old description
		oldName 		= target.getName();
		oldDescription 	= target.getDescription();
		
		//	replace the name and description...
		target.setName(newName);
		target.setDescription(newDescription);
		
		//	mark the target as modified
		target.setModified(true);
		
		return true;
	}

	/**
	 * Swaps the current values into newName and newDescription, so a later redo re-applies them.
	 * The message is posted here because CommandManager reports nothing on undo.
	 */
	public boolean undoCommand()
	{
		//	keep the current name and description
		newName 		= target.getName();
		newDescription 	= target.getDescription();
		
		//	replace the name and description...
		target.setName(oldName);
		target.setDescription(oldDescription);
		target.setModified(true);
		
		//	tell user via messages view
		Object[] args = {newName, target.getName()};
		String msg = I18n.getI18n("Object.RenamedMessage").format(args);
		Browser.getBrowserFrame().addMessage(msg);
		
		return true;
	}
	
	public String getCommandMessage()
	{
		Object[] args = {oldName, target.getName()};
		return I18n.getI18n("Object.RenamedMessage").format(args);
	}
}
