package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

/**
 * The command runs as soon as it is constructed. A null file throws when the message is built.
 */
public class CreateAnalysisGroup extends AbstractCommand
{
	private String name, description;
	private RmaFile file;
	private AnalysisGroup analysisGroup;
	private Project project;
	private boolean loadExisting;

	/**
	 * Create a new AnalysisGroup and add it to the Project.
	 */
	public CreateAnalysisGroup(Project project, String name, String description, RmaFile file,
		boolean loadExisting)
	{
		this.project = project;
		this.name = name;
		this.description = description;
		this.file = file;
		this.loadExisting = loadExisting;

		//	invoke this command
		this.cmdManager.invokeCommand(this);
	}

	/**
	 * Create a new AnalysisGroup and add it to the Project.
	 */
	public CreateAnalysisGroup(String name, String description, RmaFile file,
		boolean loadExisting)
	{
		// Uses the browser's current project.
		this(Browser.getBrowserFrame().getCurrentProject(), name, description, file, loadExisting);
	}

	/**
	 * readData runs only when loadExisting is set and the file exists. Otherwise saveData writes
	 * the new group, even over an existing file.
	 */
	public boolean doCommand()
	{
		//	create a new AnalysisGroup of the browser's analysis group class
		this.analysisGroup = (AnalysisGroup) this.project.createManager(
			Browser.getBrowserFrame().getAnalysisGroupClass().getName(),
			this.name, this.description);

		//	set AnalysisGroups data file
		this.analysisGroup.setFile(this.file);
		
		//	tell this AnalysisGroup how to send messages to user
		this.analysisGroup.setMessageTaker(Browser.getBrowserFrame());

		//	if loadExisting == true then let AnalysisGroup try to read its data
		if (loadExisting && this.file.exists())
			this.analysisGroup.readData();
		else
			this.analysisGroup.saveData(); //	write the data

		//	add AnalysisGroup to Project
		this.project.addManager(this.analysisGroup);
		return true;
	}

	/**
	 * CommandManager.undo ignores the returned value.
	 */
	public boolean undoCommand()
	{
		//	delete the AnalysisGroup from the Project
		if (project != null && analysisGroup != null)
			if (project.removeManager(analysisGroup))
				Browser.getBrowserFrame().removeManagerFromAllMaps(analysisGroup);
		return false;
	}

	public String getCommandMessage()
	{
		Object[] args = {name, file.getParent()};
		return I18n.getI18n("StreamAlignment.CreatedMessage").format(args);
	}

	public AnalysisGroup getAnalysisGroup()
	{
		return this.analysisGroup;
	}
}
