package hms.gui.tree;

import hms.model.ModelManager;
import hms.model.optimization.DataFile;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelObserver;

/**
 * Forwards the optimization trials of a project to the tree pane: a trial added, removed or
 * renamed is added to, removed from or renamed in the compute and results trees; a trial selected
 * in the trial mode is named in the status bar and the Compute menu.
 */
public class PrecipTreeHandler extends ModelObserver
{
	private ModelTreePane delegate;

	public PrecipTreeHandler(DataFile trials, ModelTreePane observer)
	{
		super(trials);
		delegate = observer;
	}

	public void dispose()
	{
		detach();
		delegate = null;
	}

	@Override
	public void onAdded(ModelContext trial)
	{
		if (delegate == null)
			return;
		delegate.refreshDataSetItem(trial.getName());
		delegate.refreshSummaryItem(trial.getName());
	}

	@Override
	public void onRemoved(ModelContext trial)
	{
		if (delegate == null)
			return;
		delegate.refreshControlItem(trial.getName());
		delegate.refreshTimeSeriesItem(trial.getName());
	}

	@Override
	public void onRenamed(String oldName, String newName)
	{
		if (delegate == null)
			return;
		delegate.updateGate(oldName, newName);
		delegate.updateStructureItem(oldName, newName);
	}

	@Override
	public void onSelected(ModelContext trial)
	{
		// the status bar and the Compute menu name another trial selected in the trial mode
		if (delegate != null && delegate.model.getMode() == ModelManager.MODE_ELEMENT)
			delegate.frame.updateStatus(ModelManager.MODE_ELEMENT, trial.getName());
	}
}
