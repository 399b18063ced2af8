package hms.model.optimization;

/** Follows the run manager of a project; subclasses override the events they need. */
public class DataStoreListener
{
	protected DataStore store;

	public DataStoreListener(DataStore store)
	{
		this.store = store;
		store.addListener(this);
	}

	public void detach()
	{
		if (store != null)
		{
			store.removeListener(this);
			store = null;
		}
	}

	/** A run was renamed. */
	public void onRenamed(String oldName, String newName)
	{
		onRenamed(newName);
	}

	public void onRenamed(String newName) {}
	/** A run was added, changed or computed. */
	public void onRunChanged(Run run) {}
	/** A run was added; unless overridden, the same as a run changed. */
	public void onRunAdded(Run run)
	{
		onRunChanged(run);
	}
	/** A run was removed. */
	public void onRunRemoved(String name) {}
}
