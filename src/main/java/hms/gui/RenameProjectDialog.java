/*
 * Reuses the new-project dialog's form, fills it in from the open project, and hands the entered
 * values to a rename task instead of creating a project.
 */
package hms.gui;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.tasks.RenameProjectTask;
import hms.util.AppShutdown;

import java.awt.Frame;
import java.io.File;

/** Gives the open project a new name, description and folder. */
class RenameProjectDialog extends NewProjectDialog
{
	RenameProjectDialog(Frame owner, ProjectManager projectManager)
	{
		super(owner, projectManager, "RenamePrj_Title", "RenamePrj_Rename");
		ModelManager project = projectManager.project();
		nameField.setText(project.getName());
		descriptionField.setText(project.getDescription());
		// The location field shows the folder that holds the project folder, so a project in
		// /a/b/Proj shows /a/b.
		locationField.setText(new File(project.getDirectory()).getParent());
	}

	protected void apply(String name, String directory, String description)
	{
		AppShutdown.execute(new RenameProjectTask(name, directory, description));
	}
}
