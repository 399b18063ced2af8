package hms.gui.results;

/**
 * Table of a subbasin's result series for a run, an optimization trial or a depth-area analysis.
 */
public class AltSubbasinResultsPanel extends ResultsPanel
{
	public AltSubbasinResultsPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
	}

	public AltSubbasinResultsPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
	}
}
