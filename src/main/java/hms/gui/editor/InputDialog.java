package hms.gui.editor;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.optimization.ModelEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The basin model manager: the project's basin models.
 */
public class InputDialog extends ComponentEditor {
	protected ModelManager project;

	public InputDialog(ModelManager project) {
		super(Messages.getMessage("CM_Basin"), null, ALL);
		this.project = project;
	}

	@Override
	protected List getNames() {
		List names = new ArrayList();
		for (Object entry : project.getBasinComponents())
			names.add(((ModelEntry) entry).getName());
		return names;
	}

	@Override
	protected String newName() {
		return project.newBasinName();
	}

	@Override
	protected boolean create(String name, String description) {
		hms.Hms.hmsFrame().getBasinTree().validateAllTabs();
		return selectInTree(project.createBasin(name, description, false));
	}

	/** The new basin is open: its node is selected, after the tree has added it, so the tree follows its elements. */
	private boolean selectInTree(BasinModel basin) {
		if (basin != null)
			javax.swing.SwingUtilities.invokeLater(() -> hms.Hms.hmsFrame().getBasinTree().selectBasin(basin.getName()));
		return basin != null;
	}

	@Override
	protected boolean copy(String name, String newName, String description) {
		if (project.openBasin(name) == null)
			return false;
		BasinModel copy = project.duplicateBasin(newName, false);
		// the copy is saved with its source's description: the one typed goes to its file and entry
		if (copy != null && !description.equals(copy.getDescription())) {
			copy.setDescription(description);
			copy.setTouched(true);
			project.getBasin(copy.getName()).setDescription(description);
			project.saveBasin();
		}
		return selectInTree(copy);
	}

	@Override
	protected boolean rename(String name, String newName) {
		return project.openBasin(name) != null && project.renameBasin(newName) == 0;
	}

	@Override
	protected boolean delete(String name) {
		return project.removeBasin(name, true) == 0;
	}

	@Override
	protected String getDeleteMessageKey() {
		return "PE1_DeleteMessage_Basin";
	}
}
