package hms;

import hms.model.ModelListener;
import hms.model.ModelManager;

/**
 * Passes the progress of a compute started by the host program on to the host.
 */
class ComputeTask extends ModelListener
{
	private final WatPlugin plugin;

	ComputeTask(WatPlugin owner, WatPlugin plugin, ModelManager manager)
	{
		super(manager);
		this.plugin = plugin;
	}

	@Override
	public void onProgress(double percent, int phase)
	{
		plugin.reportPosition(percent);
	}

	/** Stops following the compute. */
	void stop()
	{
		detach();
	}
}
