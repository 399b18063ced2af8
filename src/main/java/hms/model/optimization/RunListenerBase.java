package hms.model.optimization;

/**
 * Follows the runs of a project for a display: registers with the run manager when built and
 * leaves it on dispose. Subclasses override the events they need.
 */
public class RunListenerBase extends DataStoreListener
{
	public RunListenerBase(DataStore store)
	{
		super(store);
	}

	public void dispose()
	{
		detach();
	}

	@Override
	public void onRenamed(String oldName, String newName)
	{
		onRename(oldName, newName);
		onName(newName);
	}

	@Override
	public void onRunChanged(Run run)
	{
		onEvent(run);
	}

	@Override
	public void onRunRemoved(String name)
	{
		onName(name);
	}

	/** A run changed. */
	public void onEvent(Run run) {}
	/** A run was named (added, renamed or removed). */
	public void onName(String name) {}
	public void onRename(String oldName, String newName) {}
}
