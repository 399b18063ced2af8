package hms;

import hms.model.optimization.Run;

/**
 * Selects the meteorologic model of the run in the project tree, which opens its editor.
 */
class OpenMetTask extends OpenBasinTask
{
	OpenMetTask(WatPlugin plugin, String runName)
	{
		super(plugin, runName);
	}

	public void run()
	{
		Run run = findRun();
		if (run != null) Hms.hmsFrame().getBasinTree().selectMet(run.getPrecip());
	}
}
