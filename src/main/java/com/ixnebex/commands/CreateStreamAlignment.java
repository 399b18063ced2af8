package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.util.I18n;

/**
 * The command runs as soon as it is constructed. The file must be non-null because
 * getCommandMessage always reads its parent.
 */
public class CreateStreamAlignment extends AbstractCommand
{
	private String name, description;
	private RmaFile file;
	private StreamAlignmentContainer container;
	private Project project;
	private boolean loadExisting;
	private boolean openAfterCreate = true;
	
	
	public CreateStreamAlignment(Project project, String name, String description, RmaFile file,
		boolean loadExisting, boolean openAfterCreate)
	{
		this.project 		= project;
		this.name 			= name;
		this.description 	= description;
		this.file 			= file;
		this.loadExisting	= loadExisting;
		this.openAfterCreate = openAfterCreate;
		
		// invoke this command
		cmdManager.invokeCommand(this);
	}

	public CreateStreamAlignment(String name, String description, RmaFile file,
		boolean loadExisting)
	{		
		// Uses the browser's current project and always opens the new container after creating it.
		this(Browser.getBrowserFrame().getCurrentProject(), name, description, file, loadExisting, true);
	}
	
	/**
	 * The data is read only when loadExisting is set and the file exists. Otherwise saveData
	 * writes it.
	 */
	public boolean doCommand()
	{
		// create a new manager
		container = (StreamAlignmentContainer)project.createManager(StreamAlignmentContainer.class.getName(), name, description);

		//	set data file
		container.setFile(file);

		//	tell this container how to send messages to user
		container.setMessageTaker(Browser.getBrowserFrame());

		//	if loadExisting == true then try to read its data
		if (loadExisting && file.exists())
			container.readData();
		else
			container.saveData(); //	write the data

		//	add container to Project
		project.addManager(container);
		if(openAfterCreate)
			Browser.getBrowserFrame().displayManager(container);
		return true;
	}

	public boolean undoCommand()
	{
		//	delete the container from the Project
		if (project != null && container != null)
			if (project.removeManager(container))
				Browser.getBrowserFrame().removeManagerFromAllMaps(container);
		return false;
	}
	
	public String getCommandMessage()
	{
		Object[] args = {name, file.getParent()};
		return I18n.getI18n("StreamAlignment.CreatedMessage").format(args);
	}
}
