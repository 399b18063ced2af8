/*
 * Adapts the generic component editor to the project's simulation runs. It supplies the run names
 * in data-store order and carries out copy, rename and delete. Each of these turns a status code
 * into a boolean, where 0 means success.
 */
package hms.gui;

import hms.Messages;
import hms.gui.editor.ComponentEditor;
import hms.model.ModelManager;
import hms.model.optimization.Run;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

/** The simulation run manager: copies, renames and deletes the project's runs. */
class RunManagerWindow extends ComponentEditor
{
	private final ModelManager project;

	RunManagerWindow(Frame owner, ModelManager project)
	{
		// The flags enable copy, rename and delete but not create, which matches create always
		// returning false.
		super(Messages.getMessage("CompMgr_Runs"), null, COPY | RENAME | DELETE);
		this.project = project;
		refresh();
		setLocationRelativeTo(owner);
	}

	protected List getNames()
	{
		List names = new ArrayList();
		List runs = project.getDataStore().getRuns();
		for (int i = 0; i < runs.size(); i++)
			names.add(((Run) runs.get(i)).getName());
		return names;
	}

	protected boolean create(String name, String description)
	{
		// Runs are not made in this window, so create refuses every name.
		return false;
	}

	protected boolean copy(String name, String newName, String description)
	{
		return project.getDataStore().copyRun(name, newName) == 0;
	}

	protected boolean rename(String name, String newName)
	{
		return project.getDataStore().renameRun(name, newName) == 0;
	}

	protected boolean delete(String name)
	{
		// Deletion goes through the project itself rather than the data store used by copy and
		// rename.
		return project.removeRun(name) == 0;
	}

	protected String getDeleteMessageKey()
	{
		return "PE2_DeleteMessage_Run";
	}
}
