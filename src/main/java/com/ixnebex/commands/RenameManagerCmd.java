package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.util.I18n;

public class RenameManagerCmd extends AbstractCommand
{
	private Manager manager;
	private String newName, newDescription, newFilePath;
	private String oldName, oldDescription, oldFilePath;

	/**
	 * Rename the given Manager. Note: the command Rename is distinct from the command Save As.
	 */
	public RenameManagerCmd(Manager manager, String newName, String newDescription, String newFilePath)
	{
		this.manager			= manager;
		this.newName			= newName;
		this.newDescription 	= newDescription;	
		this.newFilePath 		= newFilePath;
		this.cmdManager.invokeCommand(this);
	}

	public boolean doCommand()
	{
		//	get the old name and old description
		oldName			= manager.getName();
		oldDescription	= manager.getDescription();
		// The manager must already have a file, or this throws.
		oldFilePath		= manager.getFile().getAbsolutePath();
		
		//	keep a reference to the manager's current file
		RmaFile endPath = manager.getFile();

		//	replace the name and set new data file
		manager.setName(newName);
		manager.setDescription(newDescription);
		RmaFile file = FileManagerImpl.getFileManager().getFile(newFilePath);
		manager.setFile(file);
				
		//	update the project's proxy for this manager
		ManagerProxy proxy = manager.getProject().getManagerProxy(manager);
		if(proxy != null)
		{
			proxy.setName(newName);
			proxy.setDescription(newDescription);
			proxy.setFile(file);
		}
		
		//	write the data to the new file, then remove the old saved file if it is another file
		if(manager.saveData() && !file.getAbsolutePath().equals(oldFilePath))
			endPath.delete();
		
		//	mark manager and project as modified
		manager.setModified(true);
		manager.getProject().setModified(true);
		
		//	tell user via messages view
		Object[] args = {oldName, manager.getName()};
		String msg = I18n.getI18n("Manager.RenamedMessage").format(args);
		Browser.getBrowserFrame().addMessage(msg);		
		return true;
	}

	/**
	 * Stores the current values as the new ones, so redo re-applies them.
	 */
	public boolean undoCommand()
	{
		//	keep the current name, description and file path
		newName			= manager.getName();
		newDescription	= manager.getDescription();
		newFilePath		= manager.getFile().getAbsolutePath();
		
		//	replace the name and old file and reset modified
		manager.setName(oldName);
		manager.setDescription(oldDescription);
		RmaFile file = FileManagerImpl.getFileManager().getFile(oldFilePath);
		manager.setFile(file);
		//	write the data back to the old file, which the rename removed
		manager.saveData();
		manager.setModified(true);
		
		//	set the old name in the ProjectsManagerProxy
		ManagerProxy proxy = manager.getProject().getManagerProxy(manager);
		if(proxy != null)
		{
			proxy.setName(oldName);
			proxy.setDescription(oldDescription);
			proxy.setFile(file);
		}

		//	tell user via messages view
		Object[] args = {newName, manager.getName()};
		String msg = I18n.getI18n("Manager.RenamedMessage").format(args);
		Browser.getBrowserFrame().addMessage(msg);		
		return true;
	}

	public String getCommandMessage()
	{
		System.out.println("getCommandMessage: TODO Implement me");
		// A null message makes CommandManager report nothing, so doCommand posts its own message.
		return null;
	}
}
