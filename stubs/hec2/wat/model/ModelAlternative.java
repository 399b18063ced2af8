package hec2.wat.model;

import hec.model.RunTimeWindow;

/**
 * Stand-in for the WAT host program's model alternative: a model program's run in a study, with
 * its time window and the data file and F part its results go to.
 */
public class ModelAlternative
{
	private final String name;
	private final RunTimeWindow runTimeWindow;
	private final String dssFilename;
	private final String fpart;

	public ModelAlternative(String name, RunTimeWindow runTimeWindow, String dssFilename, String fpart)
	{
		this.name = name;
		this.runTimeWindow = runTimeWindow;
		this.dssFilename = dssFilename;
		this.fpart = fpart;
	}

	public String getName() { return name; }

	public RunTimeWindow getRunTimeWindow() { return runTimeWindow; }

	public String getDssFilename() { return dssFilename; }

	public String getFpart() { return fpart; }
}
