package hms.gui;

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
