/*
 * Shows a warning-style confirm dialog naming the open project, with two checkboxes that start
 * ticked. On OK it passes a delete task holding both choices to AppShutdown.execute. Without an
 * open project nothing is shown.
 */
package hms.gui;

import hms.Messages;
import hms.model.ProjectManager;
import hms.tasks.DeleteProjectTask;
import hms.util.AppShutdown;

import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/** Asks whether to delete the open project and which of its files go with it. */
class DeleteProjectDialog
{
	private final Frame owner;
	private final ProjectManager projectManager;

	DeleteProjectDialog(Frame owner, ProjectManager projectManager)
	{
		this.owner = owner;
		this.projectManager = projectManager;
	}

	void display()
	{
		if (projectManager.project() == null) return;
		JCheckBox filesBox = new JCheckBox(Messages.getMessage("DeletePrj_Files"), true);
		JCheckBox dataBox = new JCheckBox(Messages.getMessage("DeletePrj_Data"), true);
		Object[] message = {MessageFormat.format(Messages.getMessage("DeletePrj_Message"), projectManager.project().getName()), filesBox, dataBox};
		int answer = JOptionPane.showConfirmDialog(owner, message, Messages.getMessage("DeletePrj_Title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		// Only OK starts the task; Cancel or closing the window leaves the project and its files
		// as they are.
		if (answer == JOptionPane.OK_OPTION)
			AppShutdown.execute(new DeleteProjectTask(filesBox.isSelected(), dataBox.isSelected()));
	}
}
