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
	public void basinToggled(BasinModel basin, boolean state) {}
	public void basinUpdated(BasinModel basin) {}
	public void propertyChanged(String oldName, String newName) {}
	public void descriptionChanged(String name) {}

	public void meteorologicSet(hms.model.precip.BasinModel model) {}
	public void meteorologicRemoved(hms.model.precip.BasinModel model) {}
	public void meteorologicChanged(hms.model.precip.BasinModel model) {}
	public void meteorologicCleared(hms.model.precip.BasinModel model) {}
	public void meteorologicPropertyChanged(String oldName, String newName) {}
	public void meteorologicNameChanged(String name) {}

	public void runSet(ControlModel control) {}
	public void runRemoved(ControlModel control) {}
	public void runChanged(ControlModel control) {}
	public void runUpdated(ControlModel control) {}
	public void runPropertyChanged(String oldName, String newName) {}
	public void runNameChanged(String name) {}
	public void componentRemoved(String name) {}
	public void optionsChanged(DataStore store) {}

	public void selectionChanged(Run run, boolean state) {}
	public void componentToggled(Run run, boolean state) {}
	public void controlSpecificationChanged(Run run, boolean state) {}
	public void selectionToggled(Run run, boolean state) {}
	public void dataChanged(Analysis analysis, boolean state) {}
	public void parameterChanged(ModelContext context, boolean state) {}
	public void valueChanged(double value, int index) {}
	public void workspaceCleared(ProjectSettings context) {}
}
