package hms.model;

import hms.model.basin.BasinModel;
import hms.model.optimization.Analysis;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DataStore;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ProjectSettings;
import hms.model.optimization.Run;

/**
 * Listener of a project model (ModelManager): one method for each change the project reports.
 * Every method does nothing here; subclasses override those they care about.
 */
public class ModelListener extends ModelComponent
{
	public ModelListener(BaseModel model)
	{
		super(model);
	}

	public void onModeChanged(String name, int mode) {}
	public void onComputed(Run run) {}
	public void onProgress(double percent, int phase) {}
	public void modelChanged() {}

	public void basinSet(BasinModel basin) {}
	public void basinCleared(BasinModel basin) {}
	public void basinToggled(BasinModel basin, boolean state) { onDataChanged(basin, state); }
	public void basinUpdated(BasinModel basin) { onBasinRemoved(basin); }
	public void propertyChanged(String oldName, String newName) { onNameChanged(oldName, newName); }
	public void descriptionChanged(String name) { onItemRefreshed(name); }

	public void meteorologicSet(hms.model.precip.BasinModel model) {}
	public void meteorologicRemoved(hms.model.precip.BasinModel model) {}
	public void meteorologicChanged(hms.model.precip.BasinModel model) { onBasinModelRemoved(model); }
	public void meteorologicCleared(hms.model.precip.BasinModel model) { onBasinModelChanged(model); }
	public void meteorologicPropertyChanged(String oldName, String newName) { onDataTypeChanged(oldName, newName); }
	public void meteorologicNameChanged(String name) {}

	public void runSet(ControlModel control) {}
	public void runRemoved(ControlModel control) { onControlAdded(control); }
	public void runChanged(ControlModel control) {}
	public void runUpdated(ControlModel control) { onControlRemoved(control); }
	public void runPropertyChanged(String oldName, String newName) { onStructureChanged(oldName, newName); }
	public void runNameChanged(String name) { onStructureRemoved(name); }
	public void componentRemoved(String name) {}
	public void precipitationRemoved(String name) { onRuleRemoved(name); }
	public void optionsChanged(DataStore store) {}

	public void selectionChanged(Run run, boolean state) { onRunSelected(run, state); }
	public void componentToggled(Run run, boolean state) {}
	public void controlSpecificationChanged(Run run, boolean state) {}
	public void selectionToggled(Run run, boolean state) { onRunToggled(run, state); }
	public void dataChanged(Analysis analysis, boolean state) {}
	public void parameterChanged(ModelContext context, boolean state) {}
	public void valueChanged(double value, int index) {}
	public void workspaceCleared(ProjectSettings context) {}
	// The project tree's names for the same events (each fired method above calls one of these):
	// a basin or meteorologic model closed (onDataChanged, onBasinModelChanged), a control model reopened
	// while open (onControlAdded), a meteorologic or control model added to the project (onBasinRemoved,
	// onBasinModelRemoved, onControlRemoved),
	// renamed (onNameChanged, onDataTypeChanged, onStructureChanged) or deleted (onItemRefreshed,
	// onRuleRemoved, onStructureRemoved); the selected run changed (onRunSelected, onRunToggled).
	public void onDataChanged(BasinModel basin, boolean valid) {}
	public void onBasinRemoved(BasinModel basin) {}
	public void onBasinModelChanged(hms.model.precip.BasinModel model) {}
	public void onBasinModelRemoved(hms.model.precip.BasinModel model) {}
	public void onControlAdded(ControlModel control) {}
	public void onControlRemoved(ControlModel control) {}
	public void onNameChanged(String oldName, String newName) {}
	public void onDataTypeChanged(String oldName, String newName) {}
	public void onStructureChanged(String oldName, String newName) {}
	public void onItemRefreshed(String name) {}
	public void onRuleRemoved(String name) {}
	public void onStructureRemoved(String name) {}
	public void onRunSelected(Run run, boolean state) {}
	public void onRunToggled(Run run, boolean state) {}
}
