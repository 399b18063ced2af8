/*
 * Manages the project's analyses, held in the DailyRegistry from getPairedDataStore, for two kinds
 * chosen in the type box: depth-area and frequency. Only Copy, Rename and Delete are shown, so the
 * dialog never calls create. Copy and delete are passed to the registry, while rename is done here
 * on the analysis found.
 */
package hms.gui.editor;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.optimization.Analysis;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.ElementKind;

import java.util.ArrayList;
import java.util.List;

/**
 * The analysis manager: the project's depth-area or frequency analyses, copied, renamed or deleted
 * here (an analysis is created with Create Analysis).
 */
public class OptionsDialog2 extends ComponentEditor {
	protected ModelManager project;

	public OptionsDialog2(ModelManager project) {
		super(Messages.getMessage("CompMgr_Analyses"), new ElementKind[] { ElementKind.DEPTH_AREA,
			ElementKind.FREQUENCY_ANALYSIS }, COPY | RENAME | DELETE);
		this.project = project;
	}

	protected DailyRegistry getAnalyses() {
		return project.getPairedDataStore();
	}

	protected ElementKind getKind() {
		return (ElementKind) getSelectedType();
	}

	@Override
	protected List getNames() {
		List names = new ArrayList();
		for (Object analysis : getAnalyses().getElements(getKind()))
			names.add(((Analysis) analysis).getName());
		return names;
	}

	@Override
	protected boolean create(String name, String description) {
		return false;
	}

	@Override
	protected boolean copy(String name, String newName, String description) {
		return getAnalyses().copyAnalysis(name, newName, getKind()) != null;
	}

	@Override
	protected boolean rename(String name, String newName) {
		Analysis analysis = getAnalyses().find(name, getKind(), false);
		// The source is looked up under the chosen kind, but the new name is checked under
		// ElementKind.ANALYSIS. A missing source or a name already taken refuses the rename.
		if (analysis == null || getAnalyses().find(newName, ElementKind.ANALYSIS, false) != null)
			return false;
		// The name is changed on the analysis object in place; nothing is saved here.
		analysis.setName(newName);
		return true;
	}

	@Override
	protected boolean delete(String name) {
		return getAnalyses().removeAnalysis(name, getKind()) == 0;
	}

	@Override
	protected String getDeleteMessageKey() {
		return "PE2_DeleteMessage_DepthArea";
	}
}
