package hms;

/**
 * Selects the simulation run in the project tree, which opens its editor.
 */
class OpenSimRunTask implements Runnable
{
	private final String runName;

	OpenSimRunTask(WatPlugin plugin, String runName)
	{
		this.runName = runName;
	}

	public void run()
	{
		Hms.hmsFrame().getBasinTree().selectRun(runName);
	}
}
