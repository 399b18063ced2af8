package hms.gui;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.optimization.ControlModel;
import hms.model.optimization.Run;

/** Keeps the main window's menus in step with the project: components, the selected run and computes. */
class NodeSubpanel extends ModelListener
{
	private final MainFrame owner;

	NodeSubpanel(MainFrame outer, MainFrame owner, ModelManager project)
	{
		super(project);
		this.owner = owner;
	}

	public void onModeChanged(String name, int mode)
	{
		owner.updateStatus(mode, name);
	}

	public void onComputed(Run run)
	{
		owner.refreshAllViews();
	}

	public void basinSet(BasinModel basin)
	{
		owner.reloadBasinNetwork();
		owner.closeMapFrames();
	}

	public void basinCleared(BasinModel basin)
	{
		owner.reloadBasinNetwork();
		owner.disableRunMenuLater();
	}

	public void meteorologicSet(hms.model.precip.BasinModel model)
	{
		owner.closeMapFrames();
	}

	public void meteorologicRemoved(hms.model.precip.BasinModel model)
	{
		owner.closeMapFrames();
	}

	public void runSet(ControlModel control)
	{
		owner.closeMapFrames();
	}

	public void runRemoved(ControlModel control)
	{
		owner.closeMapFrames();
	}

	public void selectionChanged(Run run, boolean state)
	{
		owner.reloadBasinDetails();
		owner.refreshAllViews();
		// the status bar and the Compute menu name the selected run: another one of the run mode, or none once it is deleted
		if (owner.getProjectStatus() == ModelManager.MODE_BASIN)
			owner.updateStatus(run == null ? ModelManager.MODE_NONE : ModelManager.MODE_BASIN, run == null ? "" : run.getName());
	}
}
