package hms;

import hms.model.ModelManager;
import hms.model.optimization.Run;

/**
 * Selects the basin model of the run in the project tree, which opens its editor.
 */
class OpenBasinTask implements Runnable
{
	private final String runName;

	OpenBasinTask(WatPlugin plugin, String runName)
	{
		this.runName = runName;
	}

	Run findRun()
	{
		ModelManager project = Hms.hmsEngine().project();
		return (project == null) ? null : project.getDataStore().findRun(runName);
	}

	public void run()
	{
		Run run = findRun();
		if (run != null) Hms.hmsFrame().getBasinTree().selectBasin(run.getBasin());
	}
}
