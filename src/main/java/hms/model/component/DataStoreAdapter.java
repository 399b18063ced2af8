package hms.model.component;

import hms.model.optimization.DataStore;
import hms.model.optimization.DataStoreListener;
import hms.model.optimization.Run;

/**
 * Follows the runs of a project under the project tree's names: a run added, changed or
 * computed (onItemChanged), removed (onNameChanged with its name) or renamed (onPairChanged).
 */
public class DataStoreAdapter extends DataStoreListener
{
	public DataStoreAdapter(DataStore store)
	{
		super(store);
	}

	/** Stops following the runs. */
	public void clear()
	{
		detach();
	}

	public void onRunChanged(Run run)
	{
		onItemChanged(run);
	}

	public void onRunRemoved(String name)
	{
		onNameChanged(name);
	}

	public void onRenamed(String oldName, String newName)
	{
		onPairChanged(oldName, newName);
	}

	public void onItemChanged(Run run) {}
	public void onNameChanged(String name) {}
	public void onPairChanged(String oldName, String newName) {}
}
