package hms.gui.editor;

import hms.Messages;
import hms.model.ModelManager;

import java.util.List;

/**
 * The optimization trial manager: the project's trials, renamed or deleted here (a trial is created
 * from its run and element with Create Optimization Trial).
 */
public class LossEditor extends ComponentEditor {
	protected ModelManager project;

	public LossEditor(ModelManager project) {
		super(Messages.getMessage("CompMgr_Trials"), null, RENAME | DELETE);
		this.project = project;
	}

	@Override
	protected List getNames() {
		return project.getDataFiles().getNames();
	}

	@Override
	protected boolean create(String name, String description) {
		return false;
	}

	@Override
	protected boolean copy(String name, String newName, String description) {
		return false;
	}

	@Override
	protected boolean rename(String name, String newName) {
		return project.getDataFiles().rename(name, newName) == 0;
	}

	@Override
	protected boolean delete(String name) {
		return project.getDataFiles().removeTrial(name) == 0;
	}

	@Override
	protected String getDeleteMessageKey() {
		return "PE2_DeleteMessage_OptTrial";
	}
}
