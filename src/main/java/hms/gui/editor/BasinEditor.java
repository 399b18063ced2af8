/*
 * Lists the project's meteorologic model entries by name and maps each manager operation onto a
 * ModelManager call. Copy and rename first open the named model and then act on the opened one,
 * while create and delete go by name. Each operation reports success as a boolean, which the base
 * dialog uses to select the resulting name.
 */
package hms.gui.editor;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.optimization.ModelEntry;
import hms.model.precip.BasinModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The meteorologic model manager: the project's meteorologic models.
 */
public class BasinEditor extends ComponentEditor {
	protected ModelManager project;

	public BasinEditor(ModelManager project) {
		super(Messages.getMessage("CM_Meteorology"), null, ALL);
		this.project = project;
	}

	@Override
	protected List getNames() {
		List names = new ArrayList();
		for (Object entry : project.getMetEntries())
			names.add(((ModelEntry) entry).getName());
		return names;
	}

	@Override
	protected String newName() {
		return project.newMetName();
	}

	@Override
	protected boolean create(String name, String description) {
		// The basin tree's tabs are validated before the new model is made; success is a non-null
		// result from newMet.
		hms.Hms.hmsFrame().getBasinTree().validateAllTabs();
		return project.newMet(name, description, false) != null;
	}

	@Override
	protected boolean copy(String name, String newName, String description) {
		// copyMet works on the model opened here, so an unknown source name fails before any copy
		// is tried.
		if (project.openMetModel(name) == null)
			return false;
		BasinModel copy = project.copyMet(newName);
		// the copy is saved with its source's description: the one typed goes to its file and entry
		if (copy != null && !description.equals(copy.getDescription())) {
			copy.editDescription(description);
			project.getMet(copy.getName()).setDescription(description);
			project.saveMet();
		}
		return copy != null;
	}

	@Override
	protected boolean rename(String name, String newName) {
		// renameMet acts on the model just opened and returns 0 on success; the && skips it when
		// opening fails.
		return project.openMetModel(name) != null && project.renameMet(newName) == 0;
	}

	@Override
	protected boolean delete(String name) {
		// removePrecipitation reports success as 0.
		return project.removePrecipitation(name, true) == 0;
	}

	@Override
	protected String getDeleteMessageKey() {
		return "PE1_DeleteMessage_Met";
	}
}
