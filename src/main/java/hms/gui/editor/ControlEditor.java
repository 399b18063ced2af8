/*
 * Lists the project's control specification entries by name and maps each manager operation onto
 * ModelManager. Create uses newControl, copy and rename open the named control first and then act
 * on the opened one, and delete uses removeControl. Success means a non-null model or a status of
 * 0.
 */
package hms.gui.editor;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.optimization.ControlModel;
import hms.model.optimization.ModelEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The control specifications manager: the project's control specifications.
 */
public class ControlEditor extends ComponentEditor {
	protected ModelManager project;

	public ControlEditor(ModelManager project) {
		super(Messages.getMessage("CM_Control"), null, ALL);
		this.project = project;
	}

	@Override
	protected List getNames() {
		List names = new ArrayList();
		for (Object entry : project.getControlEntries())
			names.add(((ModelEntry) entry).getName());
		return names;
	}

	@Override
	protected String newName() {
		return project.newControlName();
	}

	@Override
	protected boolean create(String name, String description) {
		return project.newControl(name, description, false) != null;
	}

	@Override
	protected boolean copy(String name, String newName, String description) {
		// An unknown source name fails here, before copyControl, which copies the opened control.
		if (project.openControl(name) == null)
			return false;
		ControlModel copy = project.copyControl(newName);
		// the copy is saved with its source's description: the one typed goes to its file and entry
		if (copy != null && !description.equals(copy.getDescription())) {
			copy.setDescription(description);
			project.getControl(copy.getName()).setDescription(description);
			project.saveControl();
		}
		return copy != null;
	}

	@Override
	protected boolean rename(String name, String newName) {
		// rename acts on the control just opened and returns 0 on success; it is skipped when
		// opening fails.
		return project.openControl(name) != null && project.rename(newName) == 0;
	}

	@Override
	protected boolean delete(String name) {
		return project.removeControl(name, true) == 0;
	}

	@Override
	protected String getDeleteMessageKey() {
		return "PE1_DeleteMessage_Control";
	}
}
