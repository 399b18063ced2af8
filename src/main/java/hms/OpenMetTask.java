package hms;

import hms.model.ModelManager;
import hms.model.optimization.Run;

/**
 * Selects the meteorologic model of the run in the project tree, which opens its editor.
 */
class OpenMetTask implements Runnable
{
	private final String runName;

	OpenMetTask(WatPlugin plugin, String runName)
	{
		this.runName = runName;
	}

	private Run findRun()
	{
		ModelManager project = Hms.hmsEngine().project();
		return (project == null) ? null : project.getDataStore().findRun(runName);
	}

	public void run()
	{
		Run run = findRun();
		if (run != null) Hms.hmsFrame().getBasinTree().selectMet(run.getPrecip());
	}
}
