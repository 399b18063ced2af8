/*
 * Reuses the new-project form with the current description filled in and two checkbox rows added.
 * It hands the entered values and both checkbox choices to a copy task.
 */
package hms.gui;

import hms.model.ProjectManager;
import hms.tasks.CopyProjectTask;
import hms.util.AppShutdown;

import java.awt.Frame;

import javax.swing.JCheckBox;

import hms.Messages;

/** Copies the open project under a new name and folder; the copy becomes the open project. */
class SaveProjectAsDialog extends NewProjectDialog
{
	/**
	 * Both boxes start checked, so by default the files and the data are both copied.
	 */
	private final JCheckBox copyFilesBox = new JCheckBox(Messages.getMessage("SaveAsPrj_CopyFiles"), true);
	private final JCheckBox copyDataBox = new JCheckBox(Messages.getMessage("SaveAsPrj_CopyData"), true);

	SaveProjectAsDialog(Frame owner, ProjectManager projectManager)
	{
		super(owner, projectManager, "SaveAsPrj_Title", "SaveAsPrj_Save");
		descriptionField.setText(projectManager.project().getDescription());
		// The boxes go in grid rows 3 and 4, and both rows share one label key.
		addRow(3, "SaveAsPrj_Copy", copyFilesBox);
		addRow(4, "SaveAsPrj_Copy", copyDataBox);
	}

	protected void apply(String name, String directory, String description)
	{
		CopyProjectTask task = new CopyProjectTask(name, directory, description);
		// The checkboxes are read when Save is applied, not when the dialog opens.
		task.setCopyOptions(copyFilesBox.isSelected(), copyDataBox.isSelected());
		AppShutdown.execute(task);
	}
}
