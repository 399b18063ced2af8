package hms;

import hms.model.ModelManager;

/**
 * Brings the interface the host program launched to the front with the run of the open project
 * selected.
 */
class LaunchInterfaceTask implements Runnable
{
	private final ModelManager manager;
	private final String runName;

	LaunchInterfaceTask(WatPlugin plugin, ModelManager manager, String runName)
	{
		this.manager = manager;
		this.runName = runName;
	}

	public void run()
	{
		Hms.hmsFrame().toFront();
		if (manager != null) Hms.hmsFrame().getBasinTree().selectRun(runName);
	}
}
