package com.ixnebex.commands;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.util.I18n;

/**
 * Save a Manager to a new file, create and add a new Manager to the same Project as the source Manager.
 * A new Manager is created, populated from the source Manager and added to the Project.
 * Let external user overide Manger's name, description and file. Note: the command Rename is distinct
 * from the command Save As.
 */
public class SaveManagerAsCmd extends AbstractCommand
{
	private Manager source;
	private String name;
	private String description;
	private RmaFile targetFile;
	private boolean saved;
	
	/**
	 * Clone the given Manager to the given RmaFile and allow the user to give the Manager
	 * a different name and description.
	 */
	public SaveManagerAsCmd(Manager source, String name, String description, RmaFile targetFile)
	{
		this.source		 	= source;		//	manager we are cloning
		this.name 			= name;			//	clone name
		this.description	= description;	//	clone description
		this.targetFile 	= targetFile;	//	clones referenced file
	}
	
	/**
	 * The source writes the target file first, and the new manager is then loaded from that file.
	 * The false result keeps this command off the undo list and clears the undo history when it
	 * runs through CommandManager.
	 */
	public boolean doCommand()
	{
		//	tell manager to save its data to the given file...
		if(!source.saveData(targetFile))
			return false;

		//	create a new manager to represent the data
		Manager targetManager = source.getProject().createManager(source.getClass().getName(), 
			name, description);
		
		//	if able to create and initialize the Manager 
		if(targetManager != null)
		{
			//	set the target's file to the given file and read the data
			targetManager.setFile(targetFile);
			targetManager.readData();
			
			//	the target's name and description must match the ones given by the user
			targetManager.setName(name);
			// These are set after readData, so values loaded from the file do not replace the ones
			// the user gave.
			targetManager.setDescription(description);	
			
			//	add the new manager to the source's project
			source.getProject().addManager(targetManager);
			
			//	save the data above and return
			if(targetManager.saveData())
				saved = true;
		}
		
		return false;
	}
	
	public boolean undoCommand()
	{
		return false;
	}
	
	public String getCommandMessage()
	{
		Object[] args = {source.getName(), name};
		// With no successful save the message is null and nothing is reported.
		if(saved)
			return I18n.getI18n("Manager.SaveAsSuccessful").format(args);
		return null;
	}
}
