package hms.gui;

import hms.model.ModelManager;
import hms.model.optimization.DataStore;
import hms.model.optimization.DataStoreListener;
import hms.model.optimization.Run;

/** Rebuilds the run menus when runs are added, changed, renamed or removed. */
class ModelSubpanel extends DataStoreListener
{
	private final MainFrame owner;

	ModelSubpanel(MainFrame outer, MainFrame owner, DataStore store)
	{
		super(store);
		this.owner = owner;
	}

	public void onRenamed(String newName)
	{
		owner.openControlEditor();
		owner.updateMapMenus();
		owner.updateRunMenus();
		// the selected run may be the one renamed: the status bar and Compute menu show its name
		Run selected = owner.getProject().getSettings();
		if (owner.getProjectStatus() == ModelManager.MODE_BASIN && selected != null)
			owner.updateStatus(ModelManager.MODE_BASIN, selected.getName());
	}

	public void onRunChanged(Run run)
	{
		owner.openControlEditor();
		owner.updateMapMenus();
		owner.updateRunMenus();
	}

	public void onRunRemoved(String name)
	{
		owner.openControlEditor();
		owner.updateMapMenus();
		owner.updateRunMenus();
		owner.removeSeriesPanel(name);
	}
}
